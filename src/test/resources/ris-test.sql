-- Testdaten der RIS-Datenbank
DELETE FROM BEN; DELETE FROM PAT; DELETE FROM ARZ; DELETE FROM UNT_AN; DELETE FROM UNT_PA; DELETE FROM KIS_UNT_AN;
DELETE FROM U2P; DELETE FROM WWWU2ARZ; DELETE FROM IHE_VISIT; DELETE FROM PACS_DEMO;
INSERT INTO BEN (BEN_ID, BEN_Username, BEN_Passwort, BEN_PasswortExpire, BEN_Pool, BEN_Enabled, BEN_VORNAME, BEN_NACHNAME, BEN_Ort)
	VALUES ('u1', 'anna', 'pw', '2099-12-31', 'false', 't', 'Anna', 'Arzt', 'Berlin'),
	('u2', 'bert', 'pw', '2000-01-01', 'false', 't', 'Bert', 'Alt', NULL),
	('u3', 'pool', 'pw', '2099-12-31', 'true', 't', NULL, 'Pool', NULL);
INSERT INTO PAT VALUES ('P1', 'Bauer', 'Berta', NULL), ('P2', 'Adler', 'Anton', 'Dr.');
INSERT INTO ARZ VALUES ('A1', 'Dr. Eins'), ('A2', 'Dr. Zwei');
INSERT INTO UNT_AN VALUES ('N1', 'A1', 'K'), ('N2', 'A2', 'K');
INSERT INTO UNT_PA VALUES ('E1', 'P1', 'N1', 'Thorax', 'THX', NULL, '2026-01-10', '08:00:00', 'fertig'),
	('E2', 'P2', 'N1', 'Knie', 'KNI', NULL, '2026-02-10', '09:00:00', 'offen'),
	('E3', 'P2', 'N2', 'Hand', 'HND', NULL, '2026-03-01', '10:00:00', 'offen'),
	('E4', 'P1', 'N1', 'Fuss', 'FUS', NULL, '2025-12-01', '11:00:00', 'fertig');
INSERT INTO KIS_UNT_AN VALUES ('N1', 'EP1');
INSERT INTO U2P VALUES ('E1', '1.2.3.1');
INSERT INTO WWWU2ARZ VALUES ('u1', 'A1');
INSERT INTO IHE_VISIT VALUES ('P1');
INSERT INTO PACS_DEMO VALUES ('E1', 'F1', '2026-05-01'), ('E2', 'F1', '2026-04-01'), ('E3', 'F1', '2026-06-01'), ('E4', 'F2', '2026-06-01');
