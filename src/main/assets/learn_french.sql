CREATE TABLE main (id INTEGER PRIMARY KEY, name TEXT NOT NULL, image TEXT NOT NULL, sub_name TEXT NOT NULL, sub_image TEXT NOT NULL);
INSERT INTO main VALUES (1, 'Alphabet', 'alphabet', 'A
B
C
D
E', 'a
b
c
d
e');
INSERT INTO main VALUES (2, 'Animals', 'animals', 'Le chat
Le chien
Le lion
L''ours
Le canard', 'cat
dog
lion
bear
duck');
INSERT INTO main VALUES (3, 'Fruits', 'fruits', 'La pomme
La banane
La cerise
Le citron
La poire', 'apple
banana
cherry
lemon
pear');
INSERT INTO main VALUES (4, 'Colors', 'colors', 'Rouge
Bleu
Vert
Jaune
Rose', 'red
blue
green
yellow
pink');
INSERT INTO main VALUES (5, 'Numbers', 'numbers', 'Un
Deux
Trois
Quatre
Cinq', 'one
two
three
four
five');
CREATE TABLE daily_conversation (id INTEGER PRIMARY KEY, french TEXT NOT NULL, english TEXT NOT NULL, favorite TEXT NOT NULL DEFAULT '0');
INSERT INTO daily_conversation (french, english) VALUES ('Bonjour', 'Hello');
INSERT INTO daily_conversation (french, english) VALUES ('Bonsoir', 'Good evening');
INSERT INTO daily_conversation (french, english) VALUES ('Comment ça va ?', 'How are you?');
INSERT INTO daily_conversation (french, english) VALUES ('Ça va bien, merci.', 'I am fine, thank you.');
INSERT INTO daily_conversation (french, english) VALUES ('Comment vous appelez-vous ?', 'What is your name?');
INSERT INTO daily_conversation (french, english) VALUES ('Je m''appelle Marie.', 'My name is Marie.');
INSERT INTO daily_conversation (french, english) VALUES ('Enchanté.', 'Nice to meet you.');
INSERT INTO daily_conversation (french, english) VALUES ('S''il vous plaît', 'Please');
INSERT INTO daily_conversation (french, english) VALUES ('Merci beaucoup', 'Thank you very much');
INSERT INTO daily_conversation (french, english) VALUES ('Où sont les toilettes ?', 'Where is the toilet?');
INSERT INTO daily_conversation (french, english) VALUES ('Je ne comprends pas.', 'I do not understand.');
INSERT INTO daily_conversation (french, english) VALUES ('Au revoir', 'Goodbye');
