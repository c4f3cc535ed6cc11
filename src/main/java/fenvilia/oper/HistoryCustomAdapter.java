/*
 * Feeds a ListView of past orders from thirteen parallel string arrays, one entry per row at the
 * same index. getView builds a new row on each call and shows the helper name, photo, addresses
 * and creation time. It uses status_oper to pick the service icon and to decide whether the
 * destination shows. Tapping a row opens OperDetailTransaction with eleven extras that carry most
 * of that row's data, including the origin coordinates.
 */
package fenvilia.oper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class HistoryCustomAdapter extends BaseAdapter
    {
        String [] nama_helper;
        String [] foto_helper;
        String [] nomortelfon;
        String [] id_oper;
        String[] status_helper;
        String[] data_param;
        String[] data_created;
        String[] price_param;
        String[] status_oper;
        String[] alamat_user;
        String[] alamat_tujuan;
        String[] lat_asal;
        String[] long_asal;
        Context context;
        private LayoutInflater inflater=null;
        private ImageButton telfon=null;
        private ImageButton sms=null;
        public ImageLoader imageLoader;
        /**
         * Each list is copied into an array once. All thirteen must be at least as long as
         * namahelper, since getCount uses its length. For example, if namahelper has 3 entries but
         * latitude_asal has 2, tapping row 2 fails when it reads lat_asal[2].
         */
        public HistoryCustomAdapter(OperHistory operhistory,List<String> namahelper,List<String> gambarhelper,List<String> nomorTelpon,List<String> idoper,
                                    List<String> status,List<String> dataparam,List<String> datacreated,List<String> price,List<String> status_Oper,
                                    List<String> Alamat_user,List<String> Alamat_tujuan,List<String> latitude_asal,List<String> longitude_asal) {
            nama_helper = namahelper.toArray(new String[namahelper.size()]);
            context = operhistory;
            foto_helper = gambarhelper.toArray(new String[gambarhelper.size()]);
            id_oper = idoper.toArray(new String[idoper.size()]);
            status_helper = status.toArray(new String[status.size()]);
            nomortelfon = nomorTelpon.toArray(new String[nomorTelpon.size()]);
            data_param = dataparam.toArray(new String[dataparam.size()]);
            data_created = datacreated.toArray(new String[datacreated.size()]);
            price_param = price.toArray(new String[price.size()]);
            status_oper = status_Oper.toArray(new String[status_Oper.size()]);
            alamat_user = Alamat_user.toArray(new String[Alamat_user.size()]);
            alamat_tujuan = Alamat_tujuan.toArray(new String[Alamat_tujuan.size()]);
            lat_asal = latitude_asal.toArray(new String[latitude_asal.size()]);
            long_asal = longitude_asal.toArray(new String[longitude_asal.size()]);
            inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // ImageLoader is given the application context rather than the OperHistory activity,
            // so the loader does not hold on to the screen.
            imageLoader=new ImageLoader(context.getApplicationContext());
        }

        @Override
        public int getCount() {
            // The row count comes from the helper names alone.
            return nama_helper.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a row object, and getItemId mirrors it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one row's views only for the current getView call. It is never attached as a tag,
         * so each row looks its views up again.
         */
        public class Holder
        {
            TextView tv;
            ImageView img;
            TextView dari;
            TextView tujuan;
            TextView waktu;
            ImageView img_service;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HistoryCustomAdapter.Holder holder = new HistoryCustomAdapter.Holder();
            // convertView is ignored, so a fresh row is inflated every time the list asks for one.
            View rowView = inflater.inflate(R.layout.historyhelperlistview, null);
            holder.tv = (TextView) rowView.findViewById(R.id.textView13);
            holder.dari = (TextView) rowView.findViewById(R.id.textView14);
            holder.tujuan = (TextView) rowView.findViewById(R.id.textView15);
            holder.waktu = (TextView) rowView.findViewById(R.id.textView16);
            holder.img = (ImageView) rowView.findViewById(R.id.imageView2);
            holder.img_service = (ImageView) rowView.findViewById(R.id.imageView);
            holder.tv.setText(nama_helper[position]); //set nama helper
            imageLoader.DisplayImage(foto_helper[position],holder.img); //load gambar helper
            telfon = (ImageButton) rowView.findViewById(R.id.button4); //tombol telfon
            sms = (ImageButton) rowView.findViewById(R.id.button5); //tombol sms
            // Logs the row's status each time the row is bound, so scrolling back over a row logs
            // it again.
            Log.d("status_oper",status_oper[position]);
            // Hourly orders ("8 Jam", "12 Jam") hide the destination but keep its space, and any
            // other status shows both addresses. In all three branches the time field shows
            // data_created rather than a price.
            if(status_oper[position].equals("8 Jam")){
                holder.dari.setText(alamat_user[position]); //set alamat lokasi anda
                holder.tujuan.setVisibility(View.INVISIBLE); //tidak menampilkan alamat tujuan
                holder.waktu.setText(data_created[position]);
                holder.img_service.setImageResource(R.drawable.kotak_8_70);
            }
            else if(status_oper[position].equals("12 Jam")){
                holder.dari.setText(alamat_user[position]); //set alamat lokasi anda
                holder.tujuan.setVisibility(View.INVISIBLE); //tidak menampilkan alamat tujuan
                holder.waktu.setText(data_created[position]);
                holder.img_service.setImageResource(R.drawable.kotak_12_70);
            }
            else{
                holder.dari.setText(alamat_user[position]); //set alamat lokasi anda
                holder.tujuan.setText(alamat_tujuan[position]); //set alamat tujuan anda
                holder.waktu.setText(data_created[position]);
                holder.img_service.setImageResource(R.drawable.kotak_rute_70);
            }
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes eleven extras, including the coordinates of the origin only. The two
                    // address arrays are not passed, so the target screen gets its addresses
                    // elsewhere or goes without them.
                    Intent intent = new Intent(context,OperDetailTransaction.class);
                    intent.putExtra("id_oper",id_oper[position]);
                    intent.putExtra("nama_helper",nama_helper[position]);
                    intent.putExtra("foto_helper",foto_helper[position]);
                    intent.putExtra("data_param",data_param[position]);
                    intent.putExtra("flag",status_helper[position]);
                    intent.putExtra("status_oper",status_oper[position]);
                    intent.putExtra("created",data_created[position]);
                    intent.putExtra("price",price_param[position]);
                    intent.putExtra("helper_hp",nomortelfon[position]);
                    intent.putExtra("lat_asal",lat_asal[position]);
                    intent.putExtra("long_asal",long_asal[position]);
                    context.startActivity(intent);
                }
            });

            return rowView;
        }



}
