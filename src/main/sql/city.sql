-- The towns of each city for the company list area filter. The build makes the app asset
-- city.sqlite from this file; CityDatabase reads the columns in this order.
CREATE TABLE to8to_a (town TEXT, town_id INTEGER, city TEXT, city_id INTEGER);
INSERT INTO to8to_a VALUES ('南山区', 1, '深圳', 1);
INSERT INTO to8to_a VALUES ('福田区', 2, '深圳', 1);
INSERT INTO to8to_a VALUES ('罗湖区', 3, '深圳', 1);
INSERT INTO to8to_a VALUES ('宝安区', 4, '深圳', 1);
INSERT INTO to8to_a VALUES ('龙岗区', 5, '深圳', 1);
INSERT INTO to8to_a VALUES ('天河区', 11, '广州', 2);
INSERT INTO to8to_a VALUES ('海珠区', 12, '广州', 2);
INSERT INTO to8to_a VALUES ('越秀区', 13, '广州', 2);
INSERT INTO to8to_a VALUES ('番禺区', 14, '广州', 2);
INSERT INTO to8to_a VALUES ('朝阳区', 21, '北京', 3);
INSERT INTO to8to_a VALUES ('海淀区', 22, '北京', 3);
INSERT INTO to8to_a VALUES ('东城区', 23, '北京', 3);
INSERT INTO to8to_a VALUES ('西城区', 24, '北京', 3);
INSERT INTO to8to_a VALUES ('浦东新区', 31, '上海', 4);
INSERT INTO to8to_a VALUES ('徐汇区', 32, '上海', 4);
INSERT INTO to8to_a VALUES ('静安区', 33, '上海', 4);
INSERT INTO to8to_a VALUES ('西湖区', 41, '杭州', 5);
INSERT INTO to8to_a VALUES ('上城区', 42, '杭州', 5);
INSERT INTO to8to_a VALUES ('滨江区', 43, '杭州', 5);
INSERT INTO to8to_a VALUES ('锦江区', 51, '成都', 6);
INSERT INTO to8to_a VALUES ('武侯区', 52, '成都', 6);
INSERT INTO to8to_a VALUES ('高新区', 53, '成都', 6);
