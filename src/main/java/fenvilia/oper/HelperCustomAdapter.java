/*
 * Feeds a ListView of tracked orders from eleven parallel string arrays, one entry per row at the
 * same index. getView inflates a fresh row on each call and fills in the helper name, photo,
 * addresses and price. It uses status_oper to choose the service icon and to decide whether the
 * destination shows. Tapping the row opens the order detail screen with the order id, helper phone
 * and flag. The two buttons hand the helper's phone number to the system dialer and to the
 * messaging app.
 */
package fenvilia.oper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class HelperCustomAdapter extends BaseAdapter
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
    Context context;
    private LayoutInflater inflater=null;
    private ImageButton telfon=null;
    private ImageButton sms=null;
    public ImageLoader imageLoader;
    /**
     * Each list is copied into its own array once, so later changes to the caller's lists do not
     * reach the adapter. Every list must be at least as long as namahelper, because getCount uses
     * its length and getView indexes all arrays with the same position.
     */
    public HelperCustomAdapter(OperLacak operlacak,List<String> namahelper,List<String> gambarhelper,List<String> nomorTelpon,List<String> idoper,
                               List<String> status,List<String> dataparam,List<String> datacreated,List<String> price,List<String> status_Oper,
                               List<String> Alamat_user,List<String> Alamat_tujuan) {
        nama_helper = namahelper.toArray(new String[namahelper.size()]);
        context = operlacak;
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
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ImageLoader is given the application context, which outlives the OperLacak activity
        // passed in.
        imageLoader=new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return nama_helper.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a row object, and getItemId does the same, so
        // ids only stay meaningful while the arrays are unchanged.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Groups one row's views for a single getView call. It is never stored as a view tag, so every
     * call looks the views up again.
     */
    public class Holder
    {
        TextView tv;
        ImageView img;
        TextView dari;
        TextView tujuan;
        TextView waktu;
        ImageView img_service;
        TextView kedatangan;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HelperCustomAdapter.Holder holder = new HelperCustomAdapter.Holder();
        // convertView is ignored, so every call inflates a new row, even while scrolling.
        View rowView = inflater.inflate(R.layout.lacakhelperlistview, null);
        holder.tv = (TextView) rowView.findViewById(R.id.textView13);
        holder.dari = (TextView) rowView.findViewById(R.id.textView14);
        holder.tujuan = (TextView) rowView.findViewById(R.id.textView15);
        holder.waktu = (TextView) rowView.findViewById(R.id.textView16);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView2);
        holder.img_service = (ImageView) rowView.findViewById(R.id.imageView);
        holder.tv.setText(nama_helper[position]); //set nama helper
        imageLoader.DisplayImage(foto_helper[position],holder.img); //load gambar helper
        // The telfon and sms fields are overwritten on each call. Each listener is attached to the
        // current row's button and reads the number through the captured position, not through the
        // field.
        telfon = (ImageButton) rowView.findViewById(R.id.button4); //tombol telfon
        sms = (ImageButton) rowView.findViewById(R.id.button5); //tombol sms
        // Hourly orders ("8 Jam", "12 Jam") have no destination, so the destination view is hidden
        // but keeps its space. Any other status, including one with extra spaces, takes the route
        // branch and shows both addresses.
        if(status_oper[position].equals("8 Jam")){
            holder.dari.setText(alamat_user[position]); //set alamat lokasi anda
            holder.tujuan.setVisibility(View.INVISIBLE); //tidak menampilkan alamat tujuan
            // The price is shown as stored, with no number formatting. For example "50000" becomes
            // "Total : Rp.50000".
            holder.waktu.setText("Total : Rp."+price_param[position]);
            holder.img_service.setImageResource(R.drawable.kotak_8_75);
        }
        else if(status_oper[position].equals("12 Jam")){
            holder.dari.setText(alamat_user[position]); //set alamat lokasi anda
            holder.tujuan.setVisibility(View.INVISIBLE); //tidak menampilkan alamat tujuan
            holder.waktu.setText("Total : Rp."+price_param[position]);
            holder.img_service.setImageResource(R.drawable.kotak_12_75);
        }
        else{
            holder.dari.setText(alamat_user[position]); //set alamat lokasi anda
            holder.tujuan.setText(alamat_tujuan[position]); //set alamat tujuan anda
            holder.waktu.setText("Total : Rp."+price_param[position]);
            holder.img_service.setImageResource(R.drawable.kotak_rute_75);
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same three extras that the cloud-message notifications put in, so the
                // detail screen opens the same way from either path.
                Intent intent = new Intent(context,OperDetailHelperNotifActivity.class);
                intent.putExtra("id_oper",id_oper[position]);
                intent.putExtra("helper_hp",nomortelfon[position]);
                intent.putExtra("flag",status_helper[position]);
                context.startActivity(intent);
            }
        });
        telfon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                /*click tombol telfon, intent ke dialer bawaan android, untuk melakukan telfon*/
                String number = "tel:"+nomortelfon[position].trim();
                // ACTION_DIAL only fills in the dialer, and the user still presses call, so no
                // call permission is needed. trim removes stray whitespace before the number goes
                // into the tel: URI.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                context.startActivity(callIntent);
            }
        });
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                /*click tombol sms, intent ke sms bawaan android untuk melakukan sms*/
                String number = nomortelfon[position].trim();
                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
                context.startActivity(callIntent);
            }
        });
        return rowView;
    }



}
