package fenvilia.oper;

public class JSONurl
    {
        public static String pembayaran = "http://api.booking.example/Book/JasaPerKm"; //url hitung biaya per km
        public static String pembayaran_jaman = "http://api.booking.example/Book/JasaPerJam"; //url hitung biaya per jam
        public static String oper = "http://api.booking.example/Book/Oper"; //url post oper
        public static String detail_notif_helper = "http://api.booking.example/helper/detail_order"; //url detail order helper
        public static String lacak_helper = "http://api.booking.example/Book/Lacak";//url lacak helper
        public static String lacak_helper_more = "http://api.booking.example/Book/Lacak_more";//url lacak helper berikutnya
        public static String cek_helper = "http://api.booking.example/Book/cek_helper";//url cek helper
        public static String lokasi_helper = "http://api.booking.example/helper/lokasi_terakhir"; //url lokasi terakhir helper
        public static String laporkan_helper = "http://api.booking.example/Laporkan/helper_newest";//url untuk melaporkan helper
        public static String batalkan_oper = "http://api.booking.example/Book/Batalkan";//url untuk membatalkan order
        public static String batalkan_oper_waiting = "http://api.booking.example/Book/Batalkan_waiting";//url untuk membatalkan order waiting
        public static String history_oper = "http://api.booking.example/Book/History"; //url untuk mendapatkan history
        public static String history_oper_more = "http://api.booking.example/Book/History_more"; //url untuk mendapatkan history berikutnya
        public static String rate = "http://api.booking.example/Rate/data_helper"; //url data helper untuk rate
        public static String already_rate_cek = "http://api.booking.example/Rate/already_rate"; //url untuk mengecek sudah rate atau belum
        public static String rate_cek = "http://api.booking.example/Rate/cek_rate"; //url cek rate
        public static String rate_insert = "http://api.booking.example/Rate/helper"; //url untuk memasukkan rate ke helper
        public static String login = "http://api.booking.example/Login/validate"; //url untuk login
        public static String register = "http://api.booking.example/Register/validate"; //url untuk registrasi
        public static String pengaturan = "http://api.booking.example/Pengaturan/user";
        public static String pengaturan_update = "http://api.booking.example/Pengaturan/user_update";
        public static String forget = "http://api.booking.example/Forget/validate";
        public static String verify = "http://api.booking.example/Login/verify";
        public static String verify_ulang = "http://api.booking.example/Register/sms_gagal";
        public static String dapet_helper_newest = "http://api.booking.example/Book/dapet_helper_newest";
        public static String sos  = "http://data.booking.example/cna/user_sos";
        public static String cek_traffic = "https://maps.googleapis.com/maps/api/distancematrix/json";



    }
