/*
 * Lets the user browse the file system one directory at a time, starting at the root, and pick a
 * folder as the download or import path. buildItems lists the subdirectories of currentPath, with
 * a leading entry for the parent when not at the root, as maps that TitleListAdapter shows. Click
 * handling is delegated to listener objects built with this activity. saveSelectedPath stores the
 * choice under the mode read from the "path" extra and returns result code 0 or 1 to the caller.
 */
package com.obdera.zikao365.tj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.TitleListAdapter;
import com.obdera.zikao365.tj.config.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathActivity extends BaseActivity {
	ListView listView;
	List items;
	private TextView titleText;
	TextView pathText, countText;
	private Button confirmButton, cancelButton;
	String currentPath = "/";
	String mode;

	/**
	 * Each map has "title" (shown name), "info" (full path to move to) and "img"; for example, at
	 * /sdcard/Download the first entry is the go-up item with info /sdcard, followed by one entry
	 * per subdirectory in listFiles order, which is not sorted.
	 */
	final List buildItems() {
		final List items = new ArrayList();
		final File file = new File(currentPath);
		final File[] files = file.listFiles();
		// The root is skipped because it has no parent to move up to.
		if (!currentPath.equals("/")) {
			final Map item = new HashMap();
			item.put("title", "返回上级目录");
			item.put("info", file.getParent());
			item.put("img", R.drawable.bookchapterlist_open);
			items.add(item);
		}
		// listFiles returns null when currentPath is not a readable directory, so the list then
		// holds at most the go-up entry.
		if (files == null) {
			return items;
		}
		for (int i = 0; i < files.length; i++) {

			// Plain files are left out because only a directory can be chosen.
			if (!files[i].isDirectory()) {
				continue;
			}
			final Map item = new HashMap();
			item.put("title", files[i].getName());
			item.put("info", files[i].getPath());
			item.put("img", R.drawable.bookchapterlist_open);
			items.add(item);
		}
		return items;
	}

	/**
	 * Finishes with no enter animation and a slide_right exit, and sets no result.
	 */
	final void closeActivity() {
		this.finish();
		this.overridePendingTransition(0, R.anim.slide_right);
	}

	// 保存所选路径，下载路径返回 0，导入路径返回 1
	static void saveSelectedPath(final PathActivity activity, final String path) {
		// A mode other than "download" or "import" stores nothing and finishes without setting a
		// result code.
		if (activity.mode.equals("download")) {
			PrefsManager.getInstance().setDownloadPath(path);
			activity.setResult(0, new Intent());
		} else if (activity.mode.equals("import")) {
			PrefsManager.getInstance().setImportPath(path);
			activity.setResult(1, new Intent());
		}
		activity.finish();
	}

	/**
	 * The listeners are built at field initialisation and keep a reference to this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(
			this);

	private View.OnClickListener confirmListener = new PathConfirmClickListener(
			this);
	private View.OnClickListener cancelListener = new PathCancelClickListener(
			this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_path);
		this.titleText = (TextView) findViewById(R.id.topbar_title_text);
		this.pathText = (TextView) findViewById(R.id.current_path_text);
		this.countText = (TextView) findViewById(R.id.dir_count_text);
		this.listView = (ListView) findViewById(R.id.path_list);
		this.titleText = (TextView) findViewById(R.id.online_signin_hint);
		this.confirmButton = (Button) findViewById(R.id.topbar_right_button);
		this.confirmButton.setBackgroundResource(R.drawable.bg_btn_green1);
		this.cancelButton = (Button) findViewById(R.id.topbar_back_button);
		this.titleText.setText("选择路径");

		// SettingActivity passes "download" in this extra when it opens the screen.
		this.mode = getIntent().getStringExtra("path");

		// The first listing is always the root, since currentPath starts as "/".
		this.pathText.setText(this.getString(R.string.curr_path,
				this.currentPath));
		this.countText.setText(this.getString(R.string.dir_count, 0));

		this.items = buildItems();
		final TitleListAdapter adapter = new TitleListAdapter(this, this.items);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.confirmButton.setOnClickListener(this.confirmListener);
		this.cancelButton.setOnClickListener(this.cancelListener);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back uses closeActivity so that it leaves with the same slide animation and no result
		// code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
