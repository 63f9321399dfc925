-- Stand-in sample data: event 6373 "Dradavia Expo 2027" (public, badge login). {host} becomes the stand-in's root URL.
INSERT INTO AppSettings VALUES
 (1,'DBGUID','6f2c1a9e-6373-4b1e-9c1d-0a5e3f7b6373'), (2,'ExternalEventId','16373'), (3,'ThemeColor','#1E88E5'),
 (4,'TitleColor','#FFFFFF'), (5,'SecondaryThemeColor','#FF8F00'), (6,'ClientLabelTextColor','#212121'),
 (7,'OpenNavDrawer','true'), (8,'LoginType','Badge'), (9,'PrivateEvent','false'), (10,'AppName','Dradavia Expo 2027'),
 (11,'SessionRatingURL','https://survey.eventhub.example/rate/6373'), (12,'UseExhibEmail','true'), (13,'UseExhibPhone','true'), (14,'UseExhibURL','false');

INSERT INTO Interface VALUES
 (1,1,'Banner','banner'), (2,2,'Default','default'), (3,3,'Welcome','welcome'), (4,4,'Splash','splash'),
 (5,5,'Resume-Background','resume_bg'), (6,6,'SignIn-Background','signin_bg'), (7,7,'Start-Background','start_bg'), (8,8,'Masthead','masthead');

INSERT INTO Navigation VALUES
 (1,'Exhibitors',101,1,1,'Exhibitors',1,'fa-building','',''), (2,'Floor Plans',102,1,2,'Maps',0,'fa-map','',''),
 (3,'Sessions',103,1,3,'Tracks',0,'fa-calendar','',''), (4,'Speakers',104,1,4,'Speakers',0,'fa-microphone','',''),
 (5,'Products',105,1,5,'Products',0,'fa-cube','',''), (6,'Press Releases',106,1,6,'Press Release',0,'fa-newspaper-o','',''),
 (7,'Show Specials',107,1,7,'Show Specials',0,'fa-tag','',''), (8,'Videos',108,1,8,'VideoGallery',0,'fa-video-camera','',''),
 (9,'About the Expo',109,1,9,'NativeContentPage',0,'fa-info-circle','','1'),
 (10,'Floor Guide',110,1,10,'Content',0,'fa-external-link','','https://www.eventhub.example/expo/floor-guide'),
 (11,'Dradavia Summit',111,1,11,'Event',0,'','nav_summit','6374'), (12,'Log In',112,1,12,'Login',0,'fa-sign-in','',''),
 (13,'Buzz',113,0,13,'Buzz',0,'fa-comments','','');

INSERT INTO Message VALUES
 (1,74,'Password','Password'), (2,88,'Email','E-mail'),
 (3,274,'ServiceTimeout','The login service did not answer in time. Please try again.'),
 (4,3254,'BadgeNumber','Badge number'), (5,6120,'BadgeRequired','Please enter your badge number.'),
 (6,6126,'EmailInvalid','Please enter a valid e-mail address.'), (7,6132,'PasswordRequired','Please enter your password.'),
 (8,6361,'ForgotPassword','Forgot password?'), (9,6517,'ForgotPasswordSent','We have sent you an e-mail to reset your password.'),
 (10,6528,'LoginDescription','Log in to see your schedule and the attendee-only pages.'),
 (11,6529,'NotRegistered','We could not find your registration for this event.');

INSERT INTO PublicMenu VALUES
 (1,1,'About the Expo','<h1>Dradavia Expo 2027</h1><p>Three days of robotics, cloud and logistics in Las Vegas.</p>'),
 (2,2,'Travel & Hotels','<p>Shuttles run every 20 minutes from the partner hotels.</p>');

INSERT INTO map VALUES (1,1,1200,800,1,'Hall A','hall_a.png',1), (2,2,1000,600,0,'Hall B','hall_b.png',1);

INSERT INTO fpobject VALUES
 (1,1,1001,'A101','Acme Robotics','{host}/MobileInterface/6373/logo_1001.png',100,100,250,200,0,0,NULL),
 (2,1,1002,'A105','Blue Harbor Logistics','{host}/MobileInterface/6373/logo_1002.png',300,100,450,200,0,0,NULL),
 (3,1,1003,'A110','Nordlicht Systems GmbH',NULL,500,100,650,200,0,0,NULL),
 (4,1,1003,'A112','Nordlicht Systems GmbH',NULL,700,100,850,200,0,0,NULL),
 (5,1,1004,'A120','Maple Leaf Analytics','{host}/MobileInterface/6373/logo_1004.png',100,400,250,500,0,0,NULL),
 (6,2,1005,'B201','Sakura Devices','{host}/MobileInterface/6373/logo_1005.png',100,100,300,250,0,0,NULL),
 (7,2,1006,'B205','Greenfield Consulting',NULL,350,100,500,250,0,0,NULL),
 (8,2,1007,'B210','Kraftwerk Energy AG',NULL,550,100,700,250,0,0,NULL),
 (9,2,1008,'B220','Startup Nest',NULL,750,100,900,250,0,0,NULL);

INSERT INTO Exhibitor(_id,CoID,ExhibitorName,LogoUrl,BoothLabels,Brands,IsUpgradedLevel,DetailedHTML,MapName,MapID,MapBoothID,ContactName,ContactTitle,Phone,Email,URL,Country,State,City,ZipCode,Address1,Address2,HallID,HallName,PavilionID,PavilionName,SubExpoID,SubExpoName,UpgradeLevel) VALUES
 (1,1001,'Acme Robotics','{host}/MobileInterface/6373/logo_1001.png','A101','RoboArm, Acme Vision',1,'<p>Collaborative robots for small factories.</p>','Hall A',1,1001,'Laura Kim','Sales Director','+1 408 555 0101','sales@acme-robotics.example','https://acme-robotics.example','United States','CA','San Jose','95110','100 First St','Suite 4',1,'Hall A',NULL,NULL,1,'Main Expo',2),
 (2,1002,'Blue Harbor Logistics','{host}/MobileInterface/6373/logo_1002.png','A105','HarborTrack',1,'<p>Port-to-door freight tracking.</p>','Hall A',1,1002,'Tom Reyes','Account Manager','+1 206 555 0102','hello@blueharbor.example','https://blueharbor.example','United States','WA','Seattle','98101','55 Pier Ave',NULL,1,'Hall A',NULL,NULL,1,'Main Expo',1),
 (3,1003,'Nordlicht Systems GmbH',NULL,'A110, A112','Nordlicht Cloud',0,'<p>Cloud platforms made in Munich.</p>','Hall A',1,1003,'Jonas Weber','CEO','+49 89 555 0103','info@nordlicht.example','https://nordlicht.example','Germany',NULL,'Munich','80331','Marienplatz 8',NULL,1,'Hall A',10,'German Pavilion',1,'Main Expo',0),
 (4,1004,'Maple Leaf Analytics','{host}/MobileInterface/6373/logo_1004.png','A120',NULL,0,'<p>Dashboards for supply chains.</p>','Hall A',1,1004,'Emma Tremblay','Partner','+1 416 555 0104','contact@mapleleaf.example','https://mapleleaf.example','Canada','ON','Toronto','M5H 2N2','200 Bay St',NULL,1,'Hall A',NULL,NULL,1,'Main Expo',0),
 (5,1005,'Sakura Devices','{host}/MobileInterface/6373/logo_1005.png','B201','Sakura One, Sakura Mini',1,'<p>Pocket-sized edge computers.</p>','Hall B',2,1005,'Hiro Tanaka','Product Manager','+81 3 5555 0105','sales@sakura-devices.example','https://sakura-devices.example','Japan',NULL,'Tokyo','100-0005','1-1 Marunouchi',NULL,2,'Hall B',NULL,NULL,2,'Innovation Zone',3),
 (6,1006,'Greenfield Consulting',NULL,'B205',NULL,0,'<p>Operations consulting.</p>','Hall B',2,1006,'Sam Porter','Principal','+1 212 555 0106','team@greenfield.example',NULL,'United States','NY','New York','10001','350 5th Ave',NULL,2,'Hall B',NULL,NULL,2,'Innovation Zone',0),
 (7,1007,'Kraftwerk Energy AG',NULL,'B210','Kraftwerk Grid',0,'<p>Energy storage for warehouses.</p>','Hall B',2,1007,'Petra Vogel','Head of Sales','+49 30 555 0107','vertrieb@kraftwerk.example','https://kraftwerk.example','Germany',NULL,'Berlin','10115','Invalidenstr. 12',NULL,2,'Hall B',10,'German Pavilion',2,'Innovation Zone',0),
 (8,1008,'Startup Nest',NULL,'B220',NULL,0,NULL,'Hall B',2,1008,NULL,NULL,NULL,'nest@startupnest.example',NULL,'United States','TX','Austin','73301',NULL,NULL,2,'Hall B',11,'Startup Pavilion',2,'Innovation Zone',0);

INSERT INTO ExhibitorCategory VALUES
 (1,1,'Technology',11,'Robotics',1001), (2,1,'Technology',11,'Robotics',1005), (3,1,'Technology',12,'Software',1003),
 (4,1,'Technology',12,'Software',1004), (5,1,'Technology',12,'Software',1008), (6,1,'Technology',13,'Hardware',1001),
 (7,1,'Technology',13,'Hardware',1005), (8,2,'Services',21,'Logistics',1002), (9,2,'Services',22,'Consulting',1006),
 (10,2,'Services',22,'Consulting',1004), (11,2,'Services',23,'Energy',1007);

INSERT INTO Product VALUES
 (1,3001,1001,'ArmBot X2','Cobot','Six-axis collaborative robot arm','Payload 5 kg','<p>Reach 900 mm, payload 5 kg.</p>','<p>ISO 10218 certified.</p>','{host}/MobileInterface/6373/product_3001.png','{host}/MobileInterface/6373/product_3001_l.png','A','Acme Robotics','A101'),
 (2,3002,1001,'Acme Vision Kit','Camera','Machine-vision kit for pick and place','Two cameras','<p>Plug-in vision for ArmBot.</p>','<p>1080p at 60 fps.</p>','{host}/MobileInterface/6373/product_3002.png','{host}/MobileInterface/6373/product_3002_l.png','A','Acme Robotics','A101'),
 (3,3003,1003,'Nordlicht Cloud','Platform','Managed Kubernetes in the EU','GDPR ready','<p>Data stays in Germany.</p>','<p>99.95% SLA.</p>','{host}/MobileInterface/6373/product_3003.png','{host}/MobileInterface/6373/product_3003_l.png','N','Nordlicht Systems GmbH','A110, A112'),
 (4,3004,1005,'Sakura One','Edge PC','Fanless edge computer','8 cores','<p>Runs vision models at the edge.</p>','<p>12 V DC.</p>','{host}/MobileInterface/6373/product_3004.png','{host}/MobileInterface/6373/product_3004_l.png','S','Sakura Devices','B201'),
 (5,3005,1005,'Sakura Mini','Edge PC','Palm-sized edge computer','4 cores','<p>The smallest Sakura.</p>','<p>USB-C power.</p>',NULL,'{host}/MobileInterface/6373/product_3005_l.png','S','Sakura Devices','B201');

INSERT INTO PressRelease VALUES
 (1,4001,1001,'A101','Acme Robotics','Acme Robotics unveils ArmBot X2','<p>The second generation cobot ships in April.</p>','2027-02-15'),
 (2,4002,1003,'A110','Nordlicht Systems GmbH','Nordlicht opens a Frankfurt region','<p>A third data centre for Nordlicht Cloud.</p>','2027-02-20'),
 (3,4003,1005,'B201','Sakura Devices','Sakura Mini wins design award','<p>The Mini took gold at the 2027 awards.</p>','2027-03-01');

INSERT INTO ShowSpecials VALUES
 (1,5001,1002,'A105','Blue Harbor Logistics','20% off HarborTrack','<p>Sign up at the booth for 20% off the first year.</p>','2027-03-10'),
 (2,5002,1005,'B201','Sakura Devices','Free Mini with every One','<p>Order a Sakura One during the show and get a Mini.</p>','2027-03-11');

INSERT INTO MediaLibrary VALUES
 (1,1001,1001,'acme-armbot-demo','Video','ArmBot X2 demo','2027-02-20'),
 (2,1003,1003,'nordlicht-webinar','Video','Nordlicht Cloud webinar','2027-01-30'),
 (3,1005,1005,'sakura-one-launch','Video','Sakura One launch','2027-02-22');

INSERT INTO Track VALUES (1,1,'Keynotes'), (2,2,'Technology'), (3,3,'Business');

INSERT INTO Session VALUES
 (1,7001,'Keynote',0,'Opening Keynote: Automation in 2027','How robots reach small factories.','K1','Keynote Hall',0,0,1,'<p>Opening keynote by Dr. Maria Lopez.</p>','2027-03-10','09:00 AM','10:00 AM',1,900,'Acme Robotics','{host}/MobileInterface/6373/logo_1001.png',1,600,700,''),
 (2,7002,'Session',0,'Scaling Cloud Platforms','Lessons from running EU clouds.','S101','Room 201',0,1,0,'<p>From ten to ten thousand nodes.</p>','2027-03-10','10:30 AM','11:30 AM',1,1030,'','',1,150,650,''),
 (3,7003,'Session',0,'Supply Chains After the Pandemic Decade','What changed in freight.','S102','Room 202',0,0,0,'<p>Freight, ports and data.</p>','2027-03-10','02:00 PM','03:00 PM',1,1400,'Blue Harbor Logistics','',1,400,650,''),
 (4,7004,'Keynote',0,'Robots and People','Working side by side.','K2','Keynote Hall',0,0,1,'<p>A conversation on collaborative work.</p>','2027-03-11','09:00 AM','10:00 AM',2,900,'','',1,600,700,''),
 (5,7005,'Workshop',0,'Edge AI Workshop','Hands-on with edge devices.','W201','Room 201',0,0,1,'<p>Bring a laptop.</p>','2027-03-11','11:00 AM','12:30 PM',2,1100,'Sakura Devices','{host}/MobileInterface/6373/logo_1005.png',1,150,650,''),
 (6,7006,'Session',0,'Funding Your Startup','Investors explain what they look for.','S202','Room 202',0,0,0,'<p>With the Startup Pavilion.</p>','2027-03-11','01:30 PM','02:30 PM',2,1330,'','',1,400,650,''),
 (7,7007,'Panel',0,'Closing Panel','All speakers look ahead.','K3','Keynote Hall',0,0,1,'<p>Questions from the audience.</p>','2027-03-12','10:00 AM','11:00 AM',3,1000,'','',1,600,700,'');

INSERT INTO SessionTrack VALUES (1,7001,1), (2,7004,1), (3,7007,1), (4,7002,2), (5,7005,2), (6,7003,3), (7,7006,3), (8,7007,3);

INSERT INTO Speaker VALUES
 (1,8001,'Chief Technology Officer','Maria',NULL,'Lopez','Acme Robotics','Maria leads robotics research at Acme.','{host}/MobileInterface/6373/speaker_8001.png','<p>Twenty years in automation.</p>','Dr.',''),
 (2,8002,'Principal Engineer','James','T.','O''Neil','Nordlicht Systems GmbH','James builds cloud platforms.','{host}/MobileInterface/6373/speaker_8002.png','<p>Author of two books on distributed systems.</p>','',''),
 (3,8003,'VP Operations','Priya',NULL,'Natarajan','Blue Harbor Logistics','Priya runs global freight operations.',NULL,'<p>Former port authority planner.</p>','','MBA');

INSERT INTO SpeakerSession VALUES
 (1,8001,7001), (2,8002,7002), (3,8003,7003), (4,8001,7004), (5,8003,7004), (6,8002,7005), (7,8003,7006), (8,8001,7007), (9,8002,7007), (10,8003,7007);
