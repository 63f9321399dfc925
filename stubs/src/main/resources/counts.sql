-- Stand-in sample data: fills each exhibitor's counts from the rows of the event, after all other rows.
UPDATE Exhibitor SET
 ProductCount = (SELECT COUNT(*) FROM Product p WHERE p.BoothID = Exhibitor.CoID),
 PressReleaseCount = (SELECT COUNT(*) FROM PressRelease r WHERE r.BoothID = Exhibitor.CoID),
 ShowSpecialCount = (SELECT COUNT(*) FROM ShowSpecials s WHERE s.BoothID = Exhibitor.CoID),
 VideoCount = (SELECT COUNT(*) FROM MediaLibrary m WHERE m.CoID = Exhibitor.CoID);
