/*
 * Lists shop and service bookings in e7_booking_list_cell rows. Each row shows name, phone, a type
 * label, remark, a reformatted booking time and a new or expired tag image. The booking time is
 * parsed with "dd/MM/yyyy HH:mm" and compared with the current minute. If it fails to parse, the
 * raw text is shown and the tag is cleared. The delete control calls bookingModel.deleteBook with
 * the item's id, then removes that index from bookingModel.bookingList.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.model.BookingModel;
import com.braneza.ecmobile.protocol.BOOKING;
import com.jinying.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class E7_BookingListAdapter extends BaseAdapter{
    private Context context;
    private List<BOOKING> list;
    private LayoutInflater inflater;
    private BookingModel bookingModel;

    public E7_BookingListAdapter(Context c, List<BOOKING> bookingList,BookingModel bookingModel) {
    	this.context = c;
    	this.list = bookingList;
    	this.inflater=LayoutInflater.from(this.context);
    	this.bookingModel = bookingModel;
    	}
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when an earlier booking is removed.
        return position;
    }
    
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	
      ViewHolder holder = null;
       // A new row inflates the cell and caches its views in a holder on the tag. A recycled row
       // reuses that holder.
       if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.e7_booking_list_cell, null);
            holder.booking_name = (TextView) convertView.findViewById(R.id.booking_name);
            holder.booking_phone = (TextView) convertView.findViewById(R.id.booking_phone);
            holder.booking_time = (TextView) convertView.findViewById(R.id.booking_time);
            holder.booking_type = (TextView) convertView.findViewById(R.id.booking_type);
            holder.booking_remark = (TextView) convertView.findViewById(R.id.booking_remark);
            holder.tags = (ImageView) convertView.findViewById(R.id.tag_img);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
            
        holder.booking_name.setText(list.get(position).name);

        holder.booking_phone.setText(list.get(position).phone);

        // bookingType 1 is labelled as a shop booking. Any other value, 0 included, is labelled as
        // a service booking. Either label is wrapped in parentheses.
        if(list.get(position).bookingType == 1){
            holder.booking_type.setText("("+context.getString(R.string.booking_shop)+")");
        }else {
            holder.booking_type.setText("("+context.getString(R.string.booking_service)+")");
        }
        holder.booking_remark.setText(list.get(position).remark);

        // Now is formatted and parsed back with the same pattern, dropping seconds and
        // milliseconds so the comparison works at minute precision.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date now = new Date();
        String curr = sdf.format(now);
		try {
			  Date curr_date = sdf.parse(curr);
			  // yuyuetime must match "dd/MM/yyyy HH:mm", or the ParseException shows it as sent,
			  // with no tag.
			  Date origion_date = sdf.parse(list.get(position).yuyuetime);
			  Calendar cal = Calendar.getInstance();
			  cal.setTime(origion_date);
			  // Calendar.MONTH is zero-based, so 0 becomes 1 for display.
			  int month= cal.get(Calendar.MONTH);
			  month+=1;
			  int year=cal.get(Calendar.YEAR);
			  int day=cal.get(Calendar.DATE);
			  int hour=cal.get(Calendar.HOUR_OF_DAY);
			  int min=cal.get(Calendar.MINUTE);
			  // The result has no zero padding, e.g. hour 9 and minute 5 show as 9时5分.
			  holder.booking_time.setText(year+"年"+month+"月"+day+"日"+hour+"时"+min+"分");
			  // A booking in the current minute compares equal, so it is tagged as new.
			  if(origion_date.compareTo(curr_date)>=0){
				  holder.tags.setImageResource(R.drawable.ticket_new);
			    }else if(origion_date.compareTo(curr_date)<0){
			    	holder.tags.setImageResource(R.drawable.ticket_expired);
			    }else{
			    	holder.tags.setVisibility(View.INVISIBLE);
			    }
			  
			  
		    } catch (ParseException e) {
			  e.printStackTrace();
			  // Setting the text and clearing the drawable here means a recycled row keeps no time
			  // or tag from its previous booking.
			  holder.booking_time.setText(list.get(position).yuyuetime);
			  holder.tags.setImageDrawable(null);
		    }
	     // position is fixed when the row binds, and the listener is replaced on every bind.
	     holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id comes from this adapter's list, while the removal is by index on
				// bookingModel.bookingList.
				bookingModel.deleteBook(list.get(position).id);
				bookingModel.bookingList.remove(position);
			}
		});
        return convertView;
    }
  
    /**
     * Cached views for one booking row, kept in the row's tag.
     */
    class ViewHolder {

        private TextView booking_name;
        private TextView booking_phone;
        private TextView booking_time;
        private TextView booking_type;
        private TextView booking_remark;
        public ImageView tags;
        private TextView delete;
     } 


}
