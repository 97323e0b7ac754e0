-- tables: daftarkitab, kitab, doa, artikel, orangkudus, kalender, ibadatharian, gereja, pujisyukur, iklan, pengumuman (the main database; MyDatabase)
create table daftarkitab (namaPanjang text, namaPendek text primary key, tipe integer, urutan integer); -- tipe: 1 Perjanjian Lama, 2 Deuterokanonika, 3 Perjanjian Baru
create table kitab (kitabID integer primary key, namaPendek text, bab integer, ayat integer, firman text, judul text); -- judul: judul perikop sebelum ayat ini, null bila tidak ada
create table doa (doaID integer primary key, nama text, urutan integer, isi text);
create table artikel (artikelID integer primary key, judul text, isi text);
create table orangkudus (orangKudusID integer primary key, nama text, tgl text, bulan text, riwayat text); -- tgl, bulan: "dd", "MM"
create table kalender (tanggal text primary key, judulMinggu text, ketMinggu text, peringatan text, bacaanPertama text, judulBacaanPertama text, teksBacaanPertama text, mazmurTanggapan text, mazmurRefren text, mazmurTeksRefren text, teksMazmur text, bacaanKedua text, judulBacaanKedua text, teksBacaanKedua text, baitPengantarInjil text, teksPengantarInjil text, bacaanInjil text, judulBacaanInjil text, teksBacaanInjil text, hariIndo text, formattedTanggal text, warna text);
create table ibadatharian (tgl text primary key, masa text, hari text, masa2 text, keterangan text, perubahan text);
create table gereja (gerejaID integer primary key, jenis text, nama text, alamat text, kota text, telp text, fax text, keterangan text, latitude text, longitude text, url text, jadwal text);
create table pujisyukur (bukuID integer primary key, no text, judul text, kategori text);
create table iklan (iklanID integer primary key, judul text, isi text, dibaca integer default 0);
create table pengumuman (pengumumanID integer primary key, judul text, isi text, dibaca integer default 0);

insert into daftarkitab values
('Kejadian','Kej',1,1), ('Mazmur','Mzm',1,19), ('Yesaya','Yes',1,23),
('Tobit','Tob',2,40), ('Kebijaksanaan Salomo','Keb',2,45),
('Matius','Mat',3,47), ('Markus','Mrk',3,48), ('Yohanes','Yoh',3,50), ('1 Korintus','1Kor',3,53);

-- kitabID = urutan kitab * 1000000 + bab * 1000 + ayat
insert into kitab select (select urutan from daftarkitab where namaPendek=v.column1)*1000000 + v.column2*1000 + v.column3, v.* from (values
('Kej',1,1,'Pada awal mula Allah menjadikan langit dan bumi.','Allah menciptakan alam semesta'),
('Kej',1,2,'Bumi masih kosong dan gelap, dan Roh Allah melayang-layang di atas air.',null),
('Kej',1,3,'Allah berkata supaya ada terang, dan terang pun muncul.',null),
('Kej',1,4,'Allah melihat bahwa terang itu baik, lalu dipisahkan-Nya terang dari gelap.',null),
('Kej',1,5,'Terang itu dinamai-Nya siang dan gelap dinamai-Nya malam. Itulah hari pertama.',null),
('Kej',2,1,'Demikianlah langit dan bumi beserta segala isinya selesai dijadikan.','Hari ketujuh'),
('Kej',2,2,'Pada hari ketujuh Allah beristirahat dari seluruh karya-Nya.',null),
('Kej',2,3,'Allah memberkati hari ketujuh itu dan menguduskannya.',null),
('Mzm',1,1,'Bahagialah orang yang menolak nasihat orang jahat.','Dua jalan hidup'),
('Mzm',1,2,'Ia bersukacita karena hukum Tuhan dan merenungkannya siang dan malam.',null),
('Mzm',1,3,'Hidupnya bagaikan pohon dekat sungai yang berbuah tepat pada waktunya.',null),
('Yes',1,1,'Inilah penglihatan Yesaya bin Amos tentang Yehuda dan Yerusalem.','Teguran bagi umat yang lupa'),
('Yes',1,2,'Langit dan bumi diajak mendengar, sebab Tuhan hendak berbicara.',null),
('Yes',1,3,'Bahkan ternak tahu siapa tuannya, tetapi umat-Ku tidak mau mengerti.',null),
('Tob',1,1,'Inilah kisah Tobit, seorang dari suku Naftali.','Kesalehan Tobit'),
('Tob',1,2,'Sepanjang hidupnya Tobit berjalan di jalan kebenaran dan berbuat kasih.',null),
('Tob',1,3,'Ia sering membagikan makanan kepada saudaranya yang lapar, sebab ia takut akan Tuhan.',null),
('Keb',1,1,'Hai para pemimpin dunia, kasihilah keadilan.','Mencari Allah dengan hati tulus'),
('Keb',1,2,'Carilah Dia dengan hati yang jujur, sebab Ia menjumpai orang yang percaya kepada-Nya.',null),
('Keb',1,3,'Kebijaksanaan tidak mau tinggal dalam jiwa yang berniat jahat.',null),
('Mat',1,1,'Berikut daftar leluhur Yesus Kristus, yang berasal dari keturunan Daud dan Abraham.','Silsilah Yesus Kristus'),
('Mat',1,2,'Dari Abraham lahir Ishak, dari Ishak lahir Yakub, dan dari Yakub lahir Yehuda serta saudara-saudaranya.',null),
('Mat',1,3,'Dari garis Daud lahirlah raja-raja, turun-temurun sampai masa pembuangan ke Babel.',null),
('Mat',1,4,'Beginilah kisah kelahiran Yesus Kristus: Maria, ibu-Nya, sudah bertunangan dengan Yusuf.','Kelahiran Yesus Kristus'),
('Mat',1,5,'Sebelum mereka hidup bersama, ternyata Maria mengandung dari Roh Kudus.',null),
('Mat',1,6,'Malaikat Tuhan menampakkan diri kepada Yusuf dalam mimpi dan menyuruhnya tidak takut menerima Maria.',null),
('Mat',1,7,'Anak yang akan lahir itu laki-laki; namai Dia Yesus, sebab Dialah yang membebaskan umat-Nya dari dosa.',null),
('Mat',2,1,'Sesudah Yesus lahir di Betlehem, datanglah orang-orang majus dari Timur ke Yerusalem.','Orang-orang majus dari Timur'),
('Mat',2,2,'Mereka menanyakan raja Yahudi yang baru lahir, karena bintang-Nya sudah mereka lihat terbit.',null),
('Mat',2,3,'Bintang itu berjalan di depan mereka sampai berhenti di atas tempat Anak itu berada.',null),
('Mat',2,4,'Mereka sujud menyembah Dia dan mempersembahkan emas, kemenyan dan mur.',null),
('Mat',3,1,'Pada waktu itu Yohanes Pembaptis tampil di padang gurun Yudea.','Yohanes Pembaptis'),
('Mat',3,2,'Ia mewartakan: Berbaliklah kepada Allah, karena Kerajaan Surga sudah di ambang pintu.',null),
('Mat',3,3,'Dialah yang diserukan nabi: buatlah jalan yang rata bagi Tuhan.',null),
('Mat',3,4,'Lalu Yesus datang dari Galilea kepada Yohanes untuk dibaptis.','Yesus dibaptis'),
('Mrk',1,1,'Awal kabar sukacita mengenai Yesus Kristus, Putra Allah.','Pewartaan Yohanes Pembaptis'),
('Mrk',1,2,'Nabi Yesaya sudah menulis bahwa Allah akan mengutus seorang pembawa pesan di depan-Nya.',null),
('Mrk',1,3,'Di padang gurun terdengar seruan agar orang menyiapkan jalan bagi Tuhan.',null),
('Yoh',1,1,'Sejak awal mula Sabda sudah ada; Sabda itu bersama Allah dan Sabda itu adalah Allah.','Sabda yang menjadi manusia'),
('Yoh',1,2,'Ia sudah bersama Allah sebelum segala sesuatu ada.',null),
('Yoh',1,3,'Oleh Dia segala yang ada mulai ada.',null),
('Yoh',1,4,'Dalam Dia ada hidup, dan hidup itu menjadi terang bagi manusia.',null),
('1Kor',1,1,'Dari Paulus, yang dipanggil menjadi rasul Kristus Yesus, bersama saudara kita Sostenes.','Salam kepada jemaat'),
('1Kor',1,2,'Kepada jemaat Allah di Korintus, yang telah dikuduskan dalam Kristus Yesus.',null),
('1Kor',1,3,'Semoga rahmat dan damai dari Allah Bapa dan Tuhan Yesus Kristus ada padamu.',null)
) v;

insert into doa values
(1,'Doa Bapa Kami',1,'<p>Bapa kami yang di surga, semoga nama-Mu dimuliakan dan kerajaan-Mu datang. Berilah kami rezeki hari ini, ampunilah kesalahan kami seperti kami mengampuni sesama, dan lindungilah kami dari yang jahat. Amin.</p>'),
(2,'Doa Salam Maria',2,'<p>Salam Maria, engkau penuh rahmat dan Tuhan menyertaimu. Terpujilah engkau di antara para wanita, dan terpujilah Yesus, Putra yang kaukandung. Santa Maria, Bunda Allah, doakanlah kami orang berdosa ini, kini dan pada saat kami wafat. Amin.</p>'),
(3,'Doa Kemuliaan',3,'<p>Kemuliaan kepada Bapa, Putra dan Roh Kudus, sejak awal, kini, dan sepanjang masa. Amin.</p>'),
(4,'Aku Percaya',4,'<p>Aku percaya akan Allah Bapa yang mahakuasa, pencipta langit dan bumi; akan Yesus Kristus, Putra-Nya, Tuhan kita; akan Roh Kudus, Gereja yang kudus dan katolik, persekutuan para kudus, pengampunan dosa, kebangkitan badan, dan kehidupan kekal. Amin.</p>'),
(5,'Doa Malaikat Tuhan',5,'<p>Malaikat Tuhan menyampaikan kabar kepada Maria, dan ia mengandung dari Roh Kudus. (Salam Maria)</p><p>Aku ini hamba Tuhan, terjadilah padaku menurut perkataanmu. (Salam Maria)</p><p>Sabda sudah menjadi daging dan tinggal di antara kita. (Salam Maria)</p><p>Marilah berdoa: curahkanlah rahmat-Mu ke dalam hati kami, ya Bapa, agar kami sampai pada kemuliaan kebangkitan Kristus. Amin.</p>'),
(6,'Doa Kerahiman Ilahi',6,'<p>Pada manik besar: Bapa yang kekal, kupersembahkan kepada-Mu tubuh dan darah, jiwa dan keallahan Putra-Mu terkasih, Tuhan kami Yesus Kristus, untuk pengampunan dosa kami dan dosa seluruh dunia.</p><p>Pada manik kecil: Demi sengsara-Nya yang pedih, tunjukkanlah belas kasih-Mu kepada kami dan seluruh dunia.</p><p>Penutup (tiga kali): Allah yang kudus, kudus dan kuat, kudus dan kekal, kasihanilah kami dan seluruh dunia.</p>'),
(7,'Doa Sebelum Makan',7,'<p>Ya Bapa, berkatilah kami dan makanan yang akan kami santap ini. Semoga kami selalu ingat akan sesama yang kekurangan. Amin.</p>');

insert into artikel (judul, isi) values
('Profile Developer','<p><b>eKatolik</b> dikembangkan oleh sekelompok umat awam yang ingin menghadirkan Alkitab, doa dan kalender liturgi di dalam genggaman.</p><p>Saran dan masukan sangat kami nantikan.</p>'),
('Persembahan Kasih','<p>eKatolik dapat digunakan tanpa biaya. Bila Anda ingin mendukung pengembangannya, persembahan kasih Anda sangat berarti bagi kami.</p><p>Terima kasih dan Tuhan memberkati.</p>'),
('Sejarah Rosario','<p>Doa Rosario tumbuh dari kebiasaan umat mendaraskan 150 doa Salam Maria, seperti 150 mazmur yang didoakan para biarawan.</p><p>Sejak abad pertengahan doa ini dibagi dalam peristiwa-peristiwa hidup Yesus dan Maria. Peristiwa Terang ditambahkan pada tahun 2002.</p>'),
('Doa Penutup Rosario','<p>Salam, ya Ratu, Bunda yang berbelas kasih, hidup, hiburan dan harapan kami. Doakanlah kami, ya Santa Bunda Allah, supaya kami dapat menikmati janji Kristus. Amin.</p>');

insert into artikel (judul, isi) select 'Doa Rosario (' || column1 || ' ' || column2 || ')', '<p><b>Peristiwa ' || column1 || ' ke-' || column2 || '</b></p><p>' || column3 || '</p>' from (values
('Gembira',1,'Maria menerima kabar gembira dari Malaikat Gabriel.'),
('Gembira',2,'Maria mengunjungi Elisabet, saudaranya.'),
('Gembira',3,'Yesus dilahirkan di Betlehem.'),
('Gembira',4,'Yesus dipersembahkan di Bait Allah.'),
('Gembira',5,'Yesus ditemukan kembali di Bait Allah.'),
('Terang',1,'Yesus dibaptis di Sungai Yordan.'),
('Terang',2,'Yesus menyatakan diri-Nya dalam perjamuan nikah di Kana.'),
('Terang',3,'Yesus mewartakan Kerajaan Allah dan mengajak orang bertobat.'),
('Terang',4,'Yesus menampakkan kemuliaan-Nya di atas gunung.'),
('Terang',5,'Yesus menetapkan Ekaristi.'),
('Sedih',1,'Yesus berdoa kepada Bapa-Nya di Taman Getsemani.'),
('Sedih',2,'Yesus didera.'),
('Sedih',3,'Yesus dimahkotai duri.'),
('Sedih',4,'Yesus memanggul salib ke Gunung Kalvari.'),
('Sedih',5,'Yesus wafat di kayu salib.'),
('Mulia',1,'Yesus bangkit dari antara orang mati.'),
('Mulia',2,'Yesus naik ke surga.'),
('Mulia',3,'Roh Kudus turun atas para rasul.'),
('Mulia',4,'Maria diangkat ke surga.'),
('Mulia',5,'Maria dimahkotai di surga.'));

insert into orangkudus values
(1,'Santa Maria, Bunda Allah','01','01','<p>Gereja menghormati Maria sebagai Bunda Allah, karena ia melahirkan Yesus, Putra Allah yang menjadi manusia.</p>'),
(2,'Santo Yosef, Suami Santa Perawan Maria','19','03','<p>Yosef, tukang kayu dari Nazaret, menjaga Maria dan Yesus dengan setia. Ia menjadi pelindung Gereja semesta.</p>'),
(3,'Santo Petrus dan Paulus, Rasul','29','06','<p>Petrus, nelayan yang menjadi pemimpin para rasul, dan Paulus, pewarta bagi bangsa-bangsa, wafat sebagai martir di Roma.</p>'),
(4,'Santo Ignatius dari Loyola','31','07','<p>Bekas prajurit dari Spanyol yang bertobat ketika terluka, lalu mendirikan Serikat Yesus.</p>'),
(5,'Santa Monika','27','08','<p>Ibu yang bertahun-tahun mendoakan pertobatan anaknya, Agustinus.</p>'),
(6,'Santo Agustinus','28','08','<p>Setelah lama mencari kebenaran, Agustinus dibaptis dan kemudian menjadi uskup Hippo serta pujangga Gereja.</p>'),
(7,'Santa Theresia dari Kanak-Kanak Yesus','01','10','<p>Biarawati Karmel dari Lisieux yang mengajarkan jalan kecil: melakukan hal-hal sederhana dengan kasih yang besar.</p>'),
(8,'Santo Fransiskus dari Assisi','04','10','<p>Putra pedagang kaya yang memilih hidup miskin, mencintai seluruh ciptaan, dan mendirikan Ordo Saudara Dina.</p>'),
(9,'Santo Fransiskus Xaverius','03','12','<p>Misionaris Serikat Yesus yang mewartakan Injil di India, Maluku dan Jepang.</p>'),
(10,'Santo Stefanus, Martir Pertama','26','12','<p>Diakon Gereja perdana yang dirajam karena imannya, sambil mendoakan para penganiayanya.</p>'),
(11,'Santo Yohanes, Rasul dan Penginjil','27','12','<p>Murid yang dikasihi Yesus; kepadanya Yesus menitipkan Maria dari atas salib.</p>');

-- kalender dan ibadat harian: satu baris per tanggal 2019-12-01 .. 2030-12-31, dengan masa dan warna liturgi
create temp table paskah (tahun text, tanggal text);
insert into paskah values ('2020','2020-04-12'),('2021','2021-04-04'),('2022','2022-04-17'),('2023','2023-04-09'),('2024','2024-03-31'),('2025','2025-04-20'),('2026','2026-04-05'),('2027','2027-03-28'),('2028','2028-04-16'),('2029','2029-04-01'),('2030','2030-04-21');

-- bacaan per hari dalam minggu (w: 0 = Minggu); teksnya diambil dari tabel kitab
create temp table bacaan (w text, k1 text, b1 integer, judul1 text, k3 text, b3 integer, judul3 text);
insert into bacaan values
('0','Yes',1,'Tuhan menegur umat-Nya','Mat',1,'Kelahiran Yesus Kristus'),
('1','Kej',1,'Allah menciptakan terang','Mat',2,'Orang majus menyembah Yesus'),
('2','Kej',2,'Allah memberkati hari ketujuh','Mat',3,'Yohanes menyiapkan jalan Tuhan'),
('3','Tob',1,'Kesalehan Tobit','Mrk',1,'Permulaan kabar sukacita'),
('4','Keb',1,'Carilah Allah dengan hati tulus','Yoh',1,'Sabda menjadi terang manusia'),
('5','Yes',1,'Tuhan menegur umat-Nya','Mat',3,'Yohanes menyiapkan jalan Tuhan'),
('6','Kej',1,'Allah menciptakan terang','Yoh',1,'Sabda menjadi terang manusia');

create temp table hari as
with recursive h(d) as (select '2019-12-01' union all select date(d,'+1 day') from h where d < '2030-12-31'),
m as (select d, strftime('%Y',d) y, strftime('%w',d) w, (select tanggal from paskah where tahun=strftime('%Y',h.d)) e from h),
s as (select m.*, case
    when d >= date(y||'-11-27','weekday 0') and d <= y||'-12-24' then 'Adven'
    when d >= y||'-12-25' or d < date(y||'-01-07','weekday 0','+1 day') then 'Natal'
    when d >= date(e,'-46 days') and d < e then 'Prapaskah'
    when d >= e and d <= date(e,'+49 days') then 'Paskah'
    else 'Biasa' end masa from m)
select d, w, masa,
    case when d in (date(e,'-7 days'), date(e,'-2 days'), date(e,'+49 days')) then 'Merah'
        when masa in ('Adven','Prapaskah') then 'Ungu' when masa in ('Natal','Paskah') then 'Putih' else 'Hijau' end warna,
    trim(substr('Minggu Senin  Selasa Rabu   Kamis  Jumat  Sabtu  ', w*7+1, 7)) hariIndo,
    strftime('%d',d) || ' ' || trim(substr('Januari  Februari Maret    April    Mei      Juni     Juli     Agustus  SeptemberOktober  November Desember ', (strftime('%m',d)-1)*9+1, 9)) || ' ' || y formattedTanggal,
    coalesce((select group_concat(nama, ', ') from orangkudus where tgl=strftime('%d',d) and bulan=strftime('%m',d)), '') peringatan
from s;

insert into kalender select d, 'Masa ' || masa, 'Hari ' || hariIndo || ' Masa ' || masa, peringatan,
    k1 || ' ' || b1 || ':1-' || (select max(ayat) from kitab where namaPendek=k1 and bab=b1), judul1,
    (select group_concat(firman, ' ') from kitab where namaPendek=k1 and bab=b1),
    'Mzm 1:1-3', 'Ref.', 'Bahagialah orang yang hidup menurut hukum Tuhan.', (select group_concat(firman, ' ') from kitab where namaPendek='Mzm' and bab=1),
    case when w='0' then '1Kor 1:1-3' end, case when w='0' then 'Salam kepada jemaat' end,
    case when w='0' then (select group_concat(firman, ' ') from kitab where namaPendek='1Kor' and bab=1) end,
    'Yoh 1:4', 'Alleluya. Dalam Dia ada hidup, dan hidup itu menjadi terang bagi manusia. Alleluya.',
    k3 || ' ' || b3 || ':1-' || (select max(ayat) from kitab where namaPendek=k3 and bab=b3), judul3,
    (select group_concat(firman, ' ') from kitab where namaPendek=k3 and bab=b3),
    hariIndo, formattedTanggal, warna
from hari join bacaan using (w);

insert into ibadatharian select d, 'Masa ' || masa, hariIndo, 'Pekan Mazmur ' || (strftime('%W',d) % 4 + 1), peringatan, '' from hari;

insert into gereja values
(1,'Gereja','Katedral Santa Maria Diangkat ke Surga','Jl. Katedral','Jakarta','','','Gereja katedral keuskupan','-6.1698','106.8331','','Sabtu 17.00<br>Minggu 06.00, 08.30, 11.00, 17.00'),
(2,'Gereja','Santo Yakobus','Kelapa Gading','Jakarta','','','','-6.1573','106.9056','','Sabtu 18.00<br>Minggu 07.00, 09.00, 17.00'),
(3,'Gereja','Santo Antonius','Kotabaru','Yogyakarta','','','','-7.7843','110.3727','','Sabtu 17.30<br>Minggu 06.00, 08.00, 17.00'),
(4,'Gereja','Hati Kudus Yesus','Pugeran','Yogyakarta','','','','-7.8142','110.3598','','Minggu 06.30, 08.30, 16.30'),
(5,'Kapel','Santo Yusup','Jl. Raya Darmo','Surabaya','','','Kapel biara','-7.2884','112.7392','','Minggu 07.00');

insert into iklan (iklanID, judul, isi, dibaca) values
(1,'Retret Kaum Muda Paroki','<p>Retret tiga hari untuk kaum muda usia 17-25 tahun. Pendaftaran di sekretariat paroki.</p>',1),
(2,'Kursus Persiapan Perkawinan','<p>Kursus bagi calon pasangan suami istri, setiap Sabtu selama empat pekan.</p>',0),
(3,'Ziarah ke Gua Maria','<p>Ziarah bersama ke Gua Maria pada bulan Mei. Tempat terbatas.</p>',0);

insert into pengumuman (pengumumanID, judul, isi, dibaca) values
(1,'Selamat datang di eKatolik','<p>Terima kasih telah memakai eKatolik. Semoga bermanfaat bagi hidup doa Anda.</p>',1),
(2,'Renungan Harian kini tersedia','<p>Renungan harian dapat dibaca setiap hari di menu Renungan Harian.</p>',0);
