-- tables: catatan, warna, bookmark (the user's notes, highlights and bookmarks; MyUserDatabase)
create table catatan (catatanID integer primary key autoincrement, ayat text, textayat text, judul text, catatan text, waktubuat text, waktuubah text);
create table warna (kitabID integer primary key, warna text, waktubuat text);
create table bookmark (bookmarkID integer primary key autoincrement, ayat text, waktubuat text, text text);
