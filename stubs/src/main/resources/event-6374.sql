-- Stand-in sample data: event 6374 "Dradavia Summit 2027" (private, e-mail login), applied on top of event-6373.sql.
UPDATE AppSettings SET MyValue = CASE MyName
 WHEN 'DBGUID' THEN '8d4e2b7f-6374-4c2a-8e3f-1b6d4a9c6374' WHEN 'ExternalEventId' THEN '16374' WHEN 'ThemeColor' THEN '#6A1B9A'
 WHEN 'SecondaryThemeColor' THEN '#26A69A' WHEN 'OpenNavDrawer' THEN 'false' WHEN 'LoginType' THEN 'Email'
 WHEN 'PrivateEvent' THEN 'true' WHEN 'AppName' THEN 'Dradavia Summit 2027' WHEN 'SessionRatingURL' THEN 'https://survey.eventhub.example/rate/6374'
 ELSE MyValue END;
UPDATE Navigation SET Name = 'Dradavia Expo', AdditionalInfo = '6373', ImageName = 'nav_expo' WHERE AndroidScreenName = 'Event';
DELETE FROM map WHERE mapid = 2;
DELETE FROM fpobject WHERE mapid = 2;
DELETE FROM Exhibitor WHERE CoID > 1004;
DELETE FROM ExhibitorCategory WHERE CoID > 1004;
DELETE FROM Product WHERE BoothID > 1004;
DELETE FROM PressRelease WHERE BoothID > 1004;
DELETE FROM ShowSpecials WHERE BoothID > 1004;
DELETE FROM MediaLibrary WHERE CoID > 1004;
DELETE FROM Session WHERE SessionDate = '2027-03-12';
DELETE FROM SessionTrack WHERE SessionID NOT IN (SELECT SessionID FROM Session);
DELETE FROM SpeakerSession WHERE SessionID NOT IN (SELECT SessionID FROM Session);
UPDATE Session SET SessionDate = CASE SessionDate WHEN '2027-03-10' THEN '2027-05-18' ELSE '2027-05-19' END;
