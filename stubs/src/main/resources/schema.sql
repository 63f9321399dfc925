-- Stand-in sample data: tables of the event database, created before each event's rows.
CREATE TABLE Navigation(_id INTEGER PRIMARY KEY, Name TEXT, NavID INTEGER, IsVisible INTEGER, SortOrder INTEGER, AndroidScreenName TEXT, IsDefault INTEGER, FontAwesomeIcon TEXT, ImageName TEXT, AdditionalInfo TEXT);
CREATE TABLE AppSettings(_id INTEGER PRIMARY KEY, MyName TEXT, MyValue TEXT);
CREATE TABLE Interface(_id INTEGER PRIMARY KEY, InterfaceID INTEGER, InterfaceName TEXT, InterfaceImageName TEXT);
CREATE TABLE Message(_id INTEGER PRIMARY KEY, MessageID INTEGER, MessageKey TEXT, MessageText TEXT);
CREATE TABLE PublicMenu(_id INTEGER PRIMARY KEY, MenuID INTEGER, MenuDescription TEXT, MenuText TEXT);
CREATE TABLE map(_id INTEGER PRIMARY KEY, mapid INTEGER, mapw INTEGER, maph INTEGER, isdefault INTEGER, mapname TEXT, imagename TEXT, displayonps INTEGER);
CREATE TABLE fpobject(_id INTEGER PRIMARY KEY, mapid INTEGER, boothid INTEGER, boothlabel TEXT, fpconame TEXT, LogoUrl TEXT, clx REAL, cly REAL, crx REAL, cry REAL, offsetx REAL, offsety REAL, poly TEXT);
CREATE TABLE Exhibitor(_id INTEGER PRIMARY KEY, CoID INTEGER, ExhibitorName TEXT, LogoUrl TEXT, BoothLabels TEXT, Brands TEXT, IsUpgradedLevel INTEGER, DetailedHTML TEXT, MapName TEXT, MapID INTEGER, MapBoothID INTEGER, ContactName TEXT, ContactTitle TEXT, Phone TEXT, Email TEXT, URL TEXT, Country TEXT, State TEXT, City TEXT, ZipCode TEXT, Address1 TEXT, Address2 TEXT, HallID INTEGER, HallName TEXT, PavilionID INTEGER, PavilionName TEXT, SubExpoID INTEGER, SubExpoName TEXT, UpgradeLevel INTEGER, PressReleaseCount INTEGER, ProductCount INTEGER, ShowSpecialCount INTEGER, VideoCount INTEGER);
CREATE TABLE ExhibitorCategory(_id INTEGER PRIMARY KEY, CategoryID INTEGER, CategoryName TEXT, SubCategoryID INTEGER, SubCategoryName TEXT, CoID INTEGER);
CREATE TABLE MediaLibrary(_id INTEGER PRIMARY KEY, CoID INTEGER, BoothID INTEGER, ExternalAssetID TEXT, ExternalAssetType TEXT, Title TEXT, DateAdded TEXT);
CREATE TABLE Product(_id INTEGER PRIMARY KEY, ProductID INTEGER, BoothID INTEGER, ProductName1 TEXT, ProductName2 TEXT, ProductDescription1 TEXT, ProductDescription2 TEXT, ProductDetail1 TEXT, ProductDetail2 TEXT, SmallImage TEXT, LargeImage TEXT, AlphaIndex TEXT, ExhibitorName TEXT, BoothLabels TEXT);
CREATE TABLE PressRelease(_id INTEGER PRIMARY KEY, PRID INTEGER, BoothID INTEGER, BoothLabel TEXT, ExhibitorName TEXT, PRTitle TEXT, PRBody TEXT, PRDate TEXT);
CREATE TABLE ShowSpecials(_id INTEGER PRIMARY KEY, SSID INTEGER, BoothID INTEGER, BoothLabel TEXT, ExhibitorName TEXT, SSTitle TEXT, SSBody TEXT, SSDate TEXT);
CREATE TABLE Session(_id INTEGER PRIMARY KEY, SessionID INTEGER, SessionType TEXT, ParentSessionID INTEGER, Title TEXT, Description TEXT, SessionNumber TEXT, RoomNumber TEXT, IsFavorite INTEGER, IsRegistered INTEGER, IsQAEnabled INTEGER, DetailHTML TEXT, SessionDate TEXT, StartTime TEXT, EndTime TEXT, DateSortID INTEGER, TimeSortID INTEGER, Sponsor TEXT, SponsorImage TEXT, MapID INTEGER, SessionRoomX INTEGER, SessionRoomY INTEGER, SavedNote TEXT);
CREATE TABLE Track(_id INTEGER PRIMARY KEY, TrackID INTEGER, TrackName TEXT);
CREATE TABLE SessionTrack(_id INTEGER PRIMARY KEY, SessionID INTEGER, TrackID INTEGER);
CREATE TABLE Speaker(_id INTEGER PRIMARY KEY, SpeakerID INTEGER, Title TEXT, FirstName TEXT, MiddleName TEXT, LastName TEXT, Company TEXT, Profile TEXT, ImageUrl TEXT, DetailHTML TEXT, Prefix TEXT, Suffix TEXT);
CREATE TABLE SpeakerSession(_id INTEGER PRIMARY KEY, SpeakerID INTEGER, SessionID INTEGER);
