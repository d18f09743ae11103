/*
 * Base type for the reply parsers. Each subclass casts its argument to an InputStream and returns
 * a map.
 */
package com.obdera.zikao365.tj.parse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class Parser {
    public abstract Object parse(Object obj) throws IOException, ParserConfigurationException, SAXException;
}
