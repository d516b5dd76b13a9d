-- The region table that RegionDB reads from the asset minebex.region.sqlite (columns read by
-- position: id, name, parent_id; provinces have parent_id 0). Rebuild the asset with:
--   rm -f src/main/assets/minebex.region.sqlite && sqlite3 src/main/assets/minebex.region.sqlite < build/region.sql
CREATE TABLE region (id INTEGER PRIMARY KEY, name TEXT NOT NULL, parent_id INTEGER NOT NULL);
INSERT INTO region VALUES (1, '浙江省', 0);
INSERT INTO region VALUES (2, '杭州市', 1);
INSERT INTO region VALUES (3, '西湖区', 2);
INSERT INTO region VALUES (4, '滨江区', 2);
INSERT INTO region VALUES (5, '宁波市', 1);
INSERT INTO region VALUES (6, '鄞州区', 5);
INSERT INTO region VALUES (7, '上海市', 0);
INSERT INTO region VALUES (8, '上海市', 7);
INSERT INTO region VALUES (9, '浦东新区', 8);
INSERT INTO region VALUES (10, '徐汇区', 8);
