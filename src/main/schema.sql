-- Schema of data.db, the database DatabaseManager copies from the class path on first start.
-- The build makes it with: sqlite3 target/classes/data.db < src/main/schema.sql
-- Column names are spelled as the code spells them: Cursor.getColumnIndex is case-sensitive and
-- an unaliased column is reported under its declared name (user, course_course.lastUpdateTime and
-- enddate, COURSE_VIDEO_POSITION, new_login_num.createTime, KNOWLEDGE.PointID and backTime), and
-- EXAMUPLOAD's columns become the XML tags of the SetPointLogin upload.
-- Times are "yyyy-MM-dd HH:mm:ss" text; course_course.enddate is "yyyy-MM-dd".

-- Local users (LoginActivity, CourseDao.userExists/getUser); passWord is stored enciphered.
CREATE TABLE user (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	name TEXT,
	passWord TEXT,
	province TEXT
);

-- Courses of a member (CourseDao, CourseSaveTask, HistorySaveRunnable).
CREATE TABLE course_course (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	courseid TEXT,
	courseName TEXT,
	forumId TEXT,
	enddate TEXT,
	totalStudyTime INTEGER DEFAULT 0,
	lastUpdateTime TEXT
);

-- Coursewares of a course (CourseSaveTask, CourseDao).
CREATE TABLE course_cware (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	courseid TEXT,
	cwareid TEXT,
	cwarename TEXT,
	cwid TEXT,
	pathurl TEXT,
	cwaretitle TEXT,
	cwaresubjectid TEXT,
	cwareclassid TEXT,
	classid TEXT,
	teachername TEXT,
	isopen TEXT
);

-- Chapters (videos) of a courseware (VideoSaveRunnable, CourseDao); the URLs are enciphered.
CREATE TABLE course_video (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	vid TEXT,
	name TEXT,
	cwid TEXT,
	length INTEGER,
	audiourl TEXT,
	videourl TEXT
);

-- Downloads (DownloadVideoActivity, DownloadTask, DownloadHandler, CourseDao).
CREATE TABLE course_download (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	courseid TEXT,
	cwid TEXT,
	videoid TEXT,
	mediatype INTEGER,
	saveDir TEXT,
	size INTEGER DEFAULT 0,
	downloadsize INTEGER DEFAULT 0,
	isdownload INTEGER DEFAULT 0
);

-- Per-thread progress of a running download (DownloadDao).
CREATE TABLE download_temp (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	downpath TEXT,
	threadid INTEGER,
	downlength INTEGER
);

-- Last play position per video (Player, CourseDao).
CREATE TABLE COURSE_VIDEO_POSITION (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	vid TEXT,
	cwId TEXT,
	courseid TEXT,
	position INTEGER DEFAULT 0,
	createTime TEXT
);

-- Coursewares whose knowledge points were fetched (VideoHandler).
CREATE TABLE ISDOWN (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	cwID TEXT
);

-- Knowledge points of a video; PointTime in seconds (KnowledgePointSyncTask, Player, CourseDao).
CREATE TABLE KNOWLEDGE (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	PointID TEXT,
	VideoID TEXT,
	PointName TEXT,
	PointTime INTEGER,
	backTime TEXT,
	cwID TEXT
);

-- Questions of a knowledge point (QuestionSyncTask, Player, CourseDao).
CREATE TABLE QUESTIONS (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	TID TEXT,
	PointID TEXT,
	PointTitle TEXT,
	ForumID TEXT,
	PointNum TEXT,
	TClass TEXT,
	TContent TEXT,
	TAnswer TEXT,
	TAnaly TEXT,
	TSelNum TEXT
);

-- Answers to upload with SetPointLogin (SubmitAnswerListener, HistoryCoursesActivity).
CREATE TABLE EXAMUPLOAD (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	UID TEXT,
	ForumID TEXT,
	PointNum TEXT,
	TID TEXT,
	TAnswer TEXT,
	IsTrue TEXT,
	LastTime TEXT,
	CourseID TEXT,
	Province TEXT,
	isUpdate INTEGER DEFAULT 0
);

-- Study seconds to upload with SetStudyTime (Player, HistoryCoursesActivity, CourseDao).
CREATE TABLE new_study_time (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	videoID TEXT,
	cwID TEXT,
	studyTime INTEGER DEFAULT 0,
	createTime TEXT,
	courseid TEXT,
	classid TEXT,
	forumID TEXT,
	province TEXT,
	isUpdate INTEGER DEFAULT 0
);

-- Lecture visits to upload with SetStudyLogin (CourseDao.saveLoginRecord, HistoryCoursesActivity).
CREATE TABLE new_login_num (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	courseid TEXT,
	classid TEXT,
	forumID TEXT,
	province TEXT,
	createTime TEXT,
	isUpdate INTEGER DEFAULT 0
);

-- Study record per class from GetScore (HistorySaveRunnable, CourseDao.getClassHistory).
CREATE TABLE history_class (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	courseid TEXT,
	classid TEXT,
	className TEXT,
	loginTimes TEXT,
	lastLogin TEXT,
	studyTime TEXT,
	lastTime TEXT
);

-- Knowledge-point results from GetScore (HistorySaveRunnable, CourseDao.getQuestionHistory).
CREATE TABLE history_question (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	courseid TEXT,
	pointnum TEXT,
	pointname TEXT,
	isscored TEXT
);
