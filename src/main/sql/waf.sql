-- Source of the asset 'waf', the SQLite database that DataBaseHelper copies on start.
-- Categories are the pageinfo rows with sectionid 'thank you', shown in viewid order after the
-- Top 50 tile. topmsg stays empty here: MainActivity fills it from top100msgid.
-- Messages are linked to exactly one page through messagedetail. The messages with ids 3244 and
-- up are the Top 50 ids. Category ids never use 1 (getPremiumId puts "1" first on its list).

DROP TABLE IF EXISTS android_metadata;
DROP TABLE IF EXISTS pageinfo;
DROP TABLE IF EXISTS message;
DROP TABLE IF EXISTS messagedetail;
DROP TABLE IF EXISTS topmsg;

CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE pageinfo (pg_id INTEGER, pg_title TEXT, pg_url TEXT, section TEXT, sectionid TEXT, viewid INTEGER, premium INTEGER);
CREATE TABLE message (msg_id INTEGER PRIMARY KEY, msg TEXT, image TEXT, favorite INTEGER DEFAULT 0);
CREATE TABLE messagedetail (msg_id INTEGER, pg_id INTEGER);
CREATE TABLE topmsg (msg_id INTEGER);

INSERT INTO android_metadata VALUES ('en_US');

-- pg_id, pg_title, pg_url, section, sectionid, viewid, premium
INSERT INTO pageinfo VALUES
(101, 'Thank You Notes', 'thank-you-notes', 'Thank You Notes', 'thank you', 1, 0),
(102, 'Heartfelt Thank You Messages', 'heartfelt-thank-you-messages', 'Heartfelt Thank You Messages', 'thank you', 2, 0),
(103, 'Thank You Card', 'thank-you-card', 'Thank You Card', 'thank you', 3, 0),
(104, 'Thank You', 'thank-you', 'Thank You', 'thank you', 4, 0),
(105, 'Thank You Letters', 'thank-you-letters', 'Thank You Letters', 'thank you', 5, 0),
(106, 'Thank You Quotes', 'thank-you-quotes', 'Thank You Quotes', 'thank you', 6, 0),
(107, 'Thank You Poems', 'thank-you-poems', 'Thank You Poems', 'thank you', 7, 1),
(108, 'Thank You Notes for Gifts', 'thank-you-notes-for-gifts', 'Thank You Notes for Gifts', 'thank you', 8, 0),
(109, 'Birthday Thank You Notes', 'birthday-thank-you-notes', 'Birthday Thank You Notes', 'thank you', 9, 0),
(110, 'Business Thank You Notes', 'business-thank-you-notes', 'Business Thank You Notes', 'thank you', 10, 0),
(111, 'Thank You Notes for Parents', 'thank-you-notes-for-parents', 'Thank You Notes for Parents', 'thank you', 11, 0),
(112, 'Thank You Notes for Teachers', 'thank-you-notes-for-teachers', 'Thank You Notes for Teachers', 'thank you', 12, 0),
(113, 'Thank You Notes for Friends', 'thank-you-notes-for-friends', 'Thank You Notes for Friends', 'thank you', 13, 0),
(114, 'Heartfelt Thank You for a Gift', 'heartfelt-thank-you-for-a-gift', 'Heartfelt Thank You for a Gift', 'thank you', 14, 0),
(115, 'Thank You Notes for Boss', 'thank-you-notes-for-boss', 'Thank You Notes for Boss', 'thank you', 15, 0),
(116, 'Wedding Thank You Notes', 'wedding-thank-you-notes', 'Wedding Thank You Notes', 'thank you', 16, 0),
(117, 'Baby Shower Thank You Notes', 'baby-shower-thank-you-notes', 'Baby Shower Thank You Notes', 'thank you', 17, 0);

INSERT INTO message (msg_id, msg, image) VALUES
-- 101 Thank You Notes
(1101, 'Thank you for the lovely evening. We enjoyed every minute.', 'img0'),
(1102, 'Your kindness did not go unnoticed. Thank you so much.', 'img0'),
(1103, 'Thank you for lending a hand when I needed it most.', 'img0'),
(1104, 'Many thanks for your patience and your good advice.', 'img0'),
(1105, 'Thank you for the warm welcome. I felt at home right away.', 'img0'),
(1106, 'Just a short note to thank you for everything you do.', 'img0'),
(1107, 'Thank you for always being there, rain or shine.', 'img0'),
(1108, 'I am grateful for your help with the move. Thank you!', 'img0'),
(1109, 'Thank you for the flowers. They brighten the whole room.', 'img0'),
(1110, 'Thank you for your time and your thoughtful words.', 'img0'),
(1111, 'Your help made a big job feel small. Thank you.', 'img0'),
(1112, 'Thank you for remembering. It was a sweet surprise.', 'img0'),
(1113, 'A big thank you for your generous spirit.', 'img0'),
(1114, 'Thank you for the ride home and the good company.', 'img0'),
(3244, 'Thank you for your kind help this week. It meant more than you know.', 'img0'),
(4920, 'A quick note to say thank you. You made my day brighter.', 'img0'),
(10554, 'Thank you for thinking of me. Your note put a smile on my face.', 'img0'),
(21682, 'Thanks a million for your support. I could not have done it without you.', 'img0'),
-- 102 Heartfelt Thank You Messages
(1201, 'I am truly grateful to have you in my life. Thank you.', 'img0'),
(1202, 'Your love and care mean the world to me. Thank you.', 'img0'),
(1203, 'Thank you for believing in me, even when I doubted myself.', 'img0'),
(3247, 'From the bottom of my heart, thank you for standing by me.', 'img0'),
(7120, 'Words fall short, but my thanks are deep and true.', 'img0'),
(10556, 'You gave me hope when I had none. Thank you with all my heart.', 'img0'),
(21683, 'Thank you for your kindness. I will carry it with me always.', 'img0'),
-- 103 Thank You Card
(1301, 'Thank you for your kindness. It is deeply appreciated.', 'img0'),
(1302, 'So many thanks for so much kindness.', 'img0'),
(1303, 'Thank you, from all of us.', 'img0'),
(3305, 'Thank you for making our day so special.', 'img0'),
(7123, 'With warm thanks and best wishes.', 'img0'),
(10558, 'Sending you a big hug and an even bigger thank you.', 'img0'),
-- 104 Thank You
(1401, 'Thanks for everything. Truly.', 'img0'),
(1402, 'A simple thank you for a big favor.', 'img0'),
(1403, 'Thank you, thank you, thank you!', 'img0'),
(3325, 'Thank you!', 'img0'),
(7124, 'Thanks so much, you are the best.', 'img0'),
(10561, 'Thank you for being you.', 'img0'),
-- 105 Thank You Letters
(1501, 'Dear Grandma,<br>Thank you for the cozy sweater. I think of you every time I wear it.', 'img0'),
(1502, 'Dear host,<br>Thank you for a wonderful weekend. The food, the talks and the laughter were perfect.', 'img0'),
(1503, 'Dear coach,<br>Thank you for pushing me to do my best this season.', 'img0'),
(3329, 'Dear friend,<br>Thank you for your help during a hard time. Your calls and visits kept me going.<br>With love', 'img0'),
(8952, 'Dear neighbor,<br>Thank you for watching our house while we were away. We owe you one!', 'img0'),
(15258, 'Dear team,<br>Thank you for your hard work on this project. I am proud of what we built together.', 'img0'),
-- 106 Thank You Quotes
(1601, 'Kindness given is kindness remembered.', 'img0'),
(1602, 'Say thank you often. It costs nothing and means a lot.', 'img0'),
(1603, 'The best way to say thanks is to pass the kindness on.', 'img0'),
(3331, 'Gratitude makes every small thing feel like plenty.', 'img0'),
(8953, 'A grateful heart always finds a reason to smile.', 'img0'),
(15260, 'Small thanks can make a big difference.', 'img0'),
-- 107 Thank You Poems (premium)
(675, 'For every smile and helping hand,<br>for every time you understand,<br>I send my thanks across the miles,<br>wrapped up in hugs and happy smiles.', 'img0'),
(688, 'You came along when days were grey,<br>and chased the clouds so far away.<br>Thank you, friend, for being near,<br>you make the sunshine reappear.', 'img0'),
(1701, 'A little note, a little rhyme,<br>to thank you for your gift of time.', 'img0'),
(1702, 'Your kindness is a quiet light<br>that keeps my little world so bright.<br>Thank you.', 'img0'),
(1703, 'Thank you for the cup of tea,<br>the chat, the laugh, the company.', 'img0'),
(1704, 'Like rain upon a thirsty field,<br>your help has made my worries yield.', 'img0'),
(1705, 'I cannot pay you back, it''s true,<br>but I can say: thank you, thank you.', 'img0'),
(1706, 'The gift was sweet, the card was kind,<br>but it''s your love I keep in mind.', 'img0'),
(1707, 'With every step I take today,<br>I thank you for lighting the way.', 'img0'),
-- 108 Thank You Notes for Gifts
(1801, 'Thank you for the lovely candle. The whole house smells wonderful.', 'img0'),
(1802, 'Thank you for the gift card. I will treat myself to something nice.', 'img0'),
(1803, 'The plant you gave me is growing fast. Thank you!', 'img0'),
(3335, 'Thank you for the beautiful scarf. It is already my favorite.', 'img0'),
(8956, 'Thank you for the book. I started reading it the same night.', 'img0'),
(15261, 'Your gift was so thoughtful. Thank you for knowing me so well.', 'img0'),
-- 109 Birthday Thank You Notes
(1901, 'Your birthday call was the best part of my day. Thank you.', 'img0'),
(1902, 'Thank you for the birthday surprise. I never saw it coming!', 'img0'),
(1903, 'So many kind wishes! Thank you all for remembering my birthday.', 'img0'),
(3336, 'Thank you for the birthday wishes. They made my day extra special.', 'img0'),
(8957, 'Thanks for celebrating with me. Another year, more great memories.', 'img0'),
(15262, 'Thank you for the cake and the candles and all the fun.', 'img0'),
-- 110 Business Thank You Notes
(2001, 'We appreciate your prompt payment. Thank you.', 'img0'),
(2002, 'Thank you for your feedback. It helps us serve you better.', 'img0'),
(2003, 'Thank you for the referral. We will take good care of your friend.', 'img0'),
(3339, 'Thank you for your business. We look forward to working with you again.', 'img0'),
(8960, 'Thank you for choosing us. Your trust means a lot to our team.', 'img0'),
(20851, 'Thank you for meeting with me today. I enjoyed our conversation.', 'img0'),
-- 111 Thank You Notes for Parents
(2101, 'Thank you for believing in my dreams, Mom.', 'img0'),
(2102, 'Dad, thank you for always fixing what I broke.', 'img0'),
(2103, 'Thank you for giving me a home full of laughter.', 'img0'),
(3340, 'Mom and Dad, thank you for your love and endless patience.', 'img0'),
(8963, 'Thank you for teaching me right from wrong.', 'img0'),
(20853, 'Thank you for every packed lunch and every bedtime story.', 'img0'),
-- 112 Thank You Notes for Teachers
(2201, 'Thank you for all the extra help after class.', 'img0'),
(2202, 'Thank you for being such a caring teacher.', 'img0'),
(2203, 'Your lessons will stay with me for years. Thank you.', 'img0'),
(3341, 'Thank you for making learning fun this year.', 'img0'),
(8964, 'Thank you for your patience and for never giving up on me.', 'img0'),
(20854, 'You helped me find my love of reading. Thank you!', 'img0'),
-- 113 Thank You Notes for Friends
(2301, 'A friend like you is rare. Thank you for everything.', 'img0'),
(2302, 'Thanks for helping me paint the kitchen. Pizza is on me!', 'img0'),
(2303, 'Thank you for listening without judging.', 'img0'),
(4882, 'Thank you for always having my back, friend.', 'img0'),
(8966, 'Thanks for the late night talks and the early morning coffee.', 'img0'),
(20856, 'Thank you for making me laugh when I needed it most.', 'img0'),
-- 114 Heartfelt Thank You for a Gift
(2401, 'It is not the gift but the love behind it. Thank you.', 'img0'),
(2402, 'Thank you for the handmade quilt. Every stitch shows your love.', 'img0'),
(2403, 'Your generous gift came at just the right time. Thank you.', 'img0'),
(4884, 'Your gift touched my heart. Thank you for your kindness.', 'img0'),
(8968, 'I was moved to tears by your thoughtful gift. Thank you.', 'img0'),
(20857, 'Thank you for such a meaningful gift. I will treasure it.', 'img0'),
-- 115 Thank You Notes for Boss
(2501, 'I have learned so much from you. Thank you.', 'img0'),
(2502, 'Thank you for the kind words at the team meeting.', 'img0'),
(2503, 'Thank you for understanding when I needed time off.', 'img0'),
(4888, 'Thank you for your guidance and support this year.', 'img0'),
(8969, 'Thank you for trusting me with this project.', 'img0'),
(21679, 'Thank you for being a boss who listens.', 'img0'),
-- 116 Wedding Thank You Notes
(2601, 'Thank you for traveling so far to be with us on our big day.', 'img0'),
(2602, 'Thank you for helping us plan the perfect day.', 'img0'),
(2603, 'We are so grateful you shared our special day. Thank you.', 'img0'),
(4890, 'Thank you for celebrating our wedding day with us.', 'img0'),
(9799, 'Thank you for the lovely wedding gift. We will use it often.', 'img0'),
(21680, 'Your toast made us laugh and cry. Thank you!', 'img0'),
-- 117 Baby Shower Thank You Notes
(2701, 'Your gift for the baby is perfect. Thank you!', 'img0'),
(2702, 'Thank you for welcoming our little one with so much love.', 'img0'),
(2703, 'Thank you for the books. Story time will be a hit.', 'img0'),
(4917, 'Thank you for the sweet baby blanket. It is so soft.', 'img0'),
(9802, 'Thank you for the tiny clothes. We can hardly wait to use them.', 'img0'),
(21681, 'Thank you for hosting such a lovely baby shower.', 'img0');

-- msg_id, pg_id
INSERT INTO messagedetail VALUES
(1101, 101), (1102, 101), (1103, 101), (1104, 101), (1105, 101), (1106, 101), (1107, 101), (1108, 101), (1109, 101), (1110, 101), (1111, 101), (1112, 101), (1113, 101), (1114, 101), (3244, 101), (4920, 101), (10554, 101), (21682, 101),
(1201, 102), (1202, 102), (1203, 102), (3247, 102), (7120, 102), (10556, 102), (21683, 102),
(1301, 103), (1302, 103), (1303, 103), (3305, 103), (7123, 103), (10558, 103),
(1401, 104), (1402, 104), (1403, 104), (3325, 104), (7124, 104), (10561, 104),
(1501, 105), (1502, 105), (1503, 105), (3329, 105), (8952, 105), (15258, 105),
(1601, 106), (1602, 106), (1603, 106), (3331, 106), (8953, 106), (15260, 106),
(675, 107), (688, 107), (1701, 107), (1702, 107), (1703, 107), (1704, 107), (1705, 107), (1706, 107), (1707, 107),
(1801, 108), (1802, 108), (1803, 108), (3335, 108), (8956, 108), (15261, 108),
(1901, 109), (1902, 109), (1903, 109), (3336, 109), (8957, 109), (15262, 109),
(2001, 110), (2002, 110), (2003, 110), (3339, 110), (8960, 110), (20851, 110),
(2101, 111), (2102, 111), (2103, 111), (3340, 111), (8963, 111), (20853, 111),
(2201, 112), (2202, 112), (2203, 112), (3341, 112), (8964, 112), (20854, 112),
(2301, 113), (2302, 113), (2303, 113), (4882, 113), (8966, 113), (20856, 113),
(2401, 114), (2402, 114), (2403, 114), (4884, 114), (8968, 114), (20857, 114),
(2501, 115), (2502, 115), (2503, 115), (4888, 115), (8969, 115), (21679, 115),
(2601, 116), (2602, 116), (2603, 116), (4890, 116), (9799, 116), (21680, 116),
(2701, 117), (2702, 117), (2703, 117), (4917, 117), (9802, 117), (21681, 117);
