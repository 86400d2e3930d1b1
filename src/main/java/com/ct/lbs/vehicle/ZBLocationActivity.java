/*
 * Shows the current address and a list of nearby bus stops passed in the intent as "poiItems". The
 * list adapter puts a header row at position 0 holding the stop count, so every stop sits one
 * position after its index in poiItems. The click handler undoes that offset and hands the stop's
 * title, coordinate and snippet to ZBStationLinesActivity. The back button finishes the screen.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ct.lbs.LBSApplication;
import com.ct.vehicle.R;

import java.util.ArrayList;

import org.taptwo.android.widget.UserMainListView;

public class ZBLocationActivity extends Activity implements View.OnClickListener{
	private UserMainListView listview_bus;
	private UserMainListView listview_subway;
	private ArrayList<PoiItem> poiItems;
	private TextView myLocation;
	MyAdapter adapter;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zb_location);
        poiItems = this.getIntent().getParcelableArrayListExtra("poiItems");

        myLocation = (TextView) findViewById(R.id.tv_location);

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        
        // The address comes from the application-wide LBSApplication.address field.
        myLocation.setText(LBSApplication.address);
        
        listview_bus = (UserMainListView) findViewById(R.id.listview_bus);
        adapter = new MyAdapter();
        listview_bus.setAdapter(adapter);
        listview_bus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header row has no stop.
				if (position == 0) {
					return;
				}
				// position - 1 maps the list position to the poiItems index; tapping position 3
				// opens poiItems.get(2). The snippet is passed under the key "lines".
				Intent intent=new Intent(ZBLocationActivity.this,ZBStationLinesActivity.class);
				intent.putExtra("title", poiItems.get(position-1).getTitle());
				intent.putExtra("LatLng", poiItems.get(position-1).getLatLonPoint());
				intent.putExtra("lines", poiItems.get(position-1).getSnippet());
				// Started for a result with request code 0.
				ZBLocationActivity.this.startActivityForResult(intent, 0);
				System.out.println("zb station--->"+poiItems.get(position-1).getTitle());
				System.out.println("zb buslines--->"+poiItems.get(position-1).getSnippet());
			}
        	
		});
        listview_subway = (UserMainListView) findViewById(R.id.listview_subway);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	    
    private TextView back;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }
    
    class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One extra row for the header, so 3 stops give 4 rows.
			return poiItems.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// The header row has no item; stop rows return the item one index back.
			return position == 0 ? null : poiItems.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			 if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ZBLocationActivity.this).inflate(R.layout.zb_list_item, null);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.dis = (TextView) convertView.findViewById(R.id.dis);
				// The number view's inflated colours are saved once per view, so a stop row can
				// restore them after a recycled view was turned black as the header.
				holder.numColors = holder.num.getTextColors();
				convertView.setTag(holder);
			 } else {
				holder = (ViewHolder) convertView.getTag();
			}
            // With no stops, getCount is 1 and the single header row keeps its inflated default
            // texts.
            if (poiItems != null && poiItems.size() > 0) {
                if (position == 0) {
                	holder.num.setText("附近公交站点");
                	holder.num.setTextColor(Color.BLACK);
                	holder.name.setText("共有"+poiItems.size()+"个");
                	// The header hides the distance field; stop rows set it visible again because
                	// converted views may come from the header.
                	holder.dis.setVisibility(View.GONE);
				} else {
					holder.num.setText(position+"");
					holder.num.setTextColor(holder.numColors);
					holder.dis.setVisibility(View.VISIBLE);
	                // The "(公交站)" suffix is stripped from the stop title before display.
	                holder.name.setText(poiItems.get(position - 1).getTitle().replace("(公交站)", ""));
                    String dis = poiItems.get(position - 1).getDistance() + "米";
                    SpannableStringBuilder style = new SpannableStringBuilder(dis);
                    // Colours every character except the final "米" red; a distance of 350 gives
                    // "350米" with the span over 0 to 3, colouring "350".
                    style.setSpan(new ForegroundColorSpan(Color.RED), 0, dis.length()-1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.dis.setText(style);
				}
			}
			return convertView;
		}
		class ViewHolder{
			TextView num;
			TextView name;
			TextView dis;
			ColorStateList numColors;
		}
    }
}
