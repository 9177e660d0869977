package com.jaltano.fortsyte;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Adapters for the home screen lists: products, recent searches and starred items.
 */
public class HomeActivity extends AppCompatActivity {

	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	
	private Intent int2 = new Intent();
	
	private String theme = "";
	
	private ImageView image;
	private ImageView imageview1;
	private TextView t1;
	private CardView cardview1;
	private TextView textview8;
	
	private SharedPreferences sp;
	
	public class Rv_productsAdapter extends RecyclerView.Adapter<Rv_productsAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Rv_productsAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v2 = _inflater.inflate(R.layout.product_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v2.setLayoutParams(_lp);
			return new ViewHolder(_v2);
		}
		
		@Override
		public void onBindViewHolder(final ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout box = _view.findViewById(R.id.box);
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final RelativeLayout relativeLayout8 = _view.findViewById(R.id.relativeLayout8);
			final RelativeLayout rl_image_and_starredbox = _view.findViewById(R.id.rl_image_and_starredbox);
			final ImageView image = _view.findViewById(R.id.image);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout star_instockbox = _view.findViewById(R.id.star_instockbox);
			final LinearLayout See_morebox = _view.findViewById(R.id.See_morebox);
			final TextView instock_tab = _view.findViewById(R.id.instock_tab);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final ImageView star_ic = _view.findViewById(R.id.star_ic);
			final TextView product_count = _view.findViewById(R.id.product_count);
			final TextView t1 = _view.findViewById(R.id.t1);
			final CardView view_productsbutton = _view.findViewById(R.id.view_productsbutton);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView name = _view.findViewById(R.id.name);
			final TextView description = _view.findViewById(R.id.description);
			final TextView price = _view.findViewById(R.id.price);
			final CardView view_button = _view.findViewById(R.id.view_button);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom(0, colorlist.size()- 1)).get("Colour").toString(), 0, (double)(0), 0, (double)(0));
			ScaleAnimation scal1 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
			0.5f,Animation.RELATIVE_TO_SELF,0.7f);
			scal1.setDuration(300);
			scal1.setFillAfter(true);
			box.startAnimation(scal1);
			view_button.setCardBackgroundColor(Color.TRANSPARENT);
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			view_button.setCardBackgroundColor(Color.TRANSPARENT);
			See_morebox.setVisibility(View.GONE);
			star_instockbox.setVisibility(View.GONE);
			view_button.setVisibility(View.GONE);
			product_count.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			linear3.setVisibility(View.GONE);
			textview8.setBackgroundColor(Color.parseColor("#eeeeee"));
			textview8.setTextColor(0xFF000000);
			linear2.setVisibility(View.VISIBLE);
			_texttheme(name);
			_texttheme(description);
			try {
				if (_data.get((int)_position).containsKey("Count")) {
					See_morebox.setBackgroundColor(Color.parseColor(theme));
					See_morebox.setVisibility(View.VISIBLE);
					product_count.setText(_data.get((int)_position).get("Count").toString());
					view_productsbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							int2.setClass(getApplicationContext(), ProductsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
					box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation scal2 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
							0.5f,Animation.RELATIVE_TO_SELF,0.7f);
							scal2.setDuration(100);
							scal2.setFillAfter(true);
							box.startAnimation(scal2);
							int2.setClass(getApplicationContext(), ProductsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
					name.setText("Tap to view all you products in store");
					description.setText("");
					price.setText("");
				}
				else {
					linear2.setVisibility(View.VISIBLE);
					star_instockbox.setVisibility(View.VISIBLE);
					star_ic.setColorFilter(0xFFFFEB3B, PorterDuff.Mode.MULTIPLY);
					Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							image.setImageResource(R.drawable.img_2);
							return false;
						}
						
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).into(image);
					{
						if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
							name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
						}
						else {
							name.setText(_data.get((int)_position).get("name").toString().trim());
						}
					}
					{
						if (_data.get((int)_position).get("description").toString().trim().length() > 500) {
							description.setText(_data.get((int)_position).get("description").toString().trim().substring((int)(0), (int)(500)).concat("......"));
						}
						else {
							description.setText(_data.get((int)_position).get("description").toString().trim());
						}
						
					}
					if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
						price.setText(_data.get((int)_position).get("price").toString());
					}
					else {
						price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
					}
					if (_data.get((int)_position).get("starred").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						star_ic.setVisibility(View.VISIBLE);
					}
					else {
						star_ic.setVisibility(View.GONE);
					}
					if (_data.get((int)_position).get("instock").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						instock_tab.setText("In stock");
						instock_tab.setTextColor(0xFF000000);
						instock_tab.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr) { setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; } }.getIns((int)9, (int)2, 0xFF000000, 0xFFFFFFFF));
					}
					else {
						instock_tab.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _rad, int _clr) { setCornerRadius(_rad); setColor(_clr); return this; } }.getIns((int)9, 0xFFF44336));
						instock_tab.setTextColor(0xFFFFFFFF);
						instock_tab.setText("Out of stock");
						cardview1.setAlpha((float)0.7d);
					}
					box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation scal3 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
							0.5f,Animation.RELATIVE_TO_SELF,0.7f);
							scal3.setDuration(300);
							scal3.setFillAfter(true);
							cardview1.startAnimation(scal3);
							int2.putExtra("Data", new Gson().toJson(productlist));
							int2.putExtra("Product", _data.get((int)_position).get("id").toString());
							int2.setClass(getApplicationContext(), ViewEditProductsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
				}
			} catch (Exception e) {
				box.setVisibility(View.GONE);
				
			}
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	
	public class Rv_searchesAdapter extends RecyclerView.Adapter<Rv_searchesAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Rv_searchesAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v2 = _inflater.inflate(R.layout.tags, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v2.setLayoutParams(_lp);
			return new ViewHolder(_v2);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final TextView text = _view.findViewById(R.id.text);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setText(_data.get((int)_position).get("term").toString());
			Animation animfinfo = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			animfinfo.setDuration(300);
			text.startAnimation(animfinfo);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			if(sp.getString("Theme", "").equals("")) {
				if((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFF0A0A0A));
					text.setTextColor(0xFFFAFAFA);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFF0A0A0A));
					}
				}
				else {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFFFFFFFF));
					text.setTextColor(0xFF000000);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFFFFFFFF));
					}
				}
			}
			else {
				if(sp.getString("Theme", "").equals("Dark")) {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFF0A0A0A));
					text.setTextColor(0xFFFAFAFA);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFF0A0A0A));
					}
				}
				else {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFFFFFFFF));
					text.setTextColor(0xFF000000);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFFFFFFFF));
					}
				}
			}
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scal1 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
					0.5f,Animation.RELATIVE_TO_SELF,0.7f);
					scal1.setDuration(100);
					scal1.setFillAfter(true);
					text.startAnimation(scal1);
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	
	public class Rv_starredAdapter extends RecyclerView.Adapter<Rv_starredAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Rv_starredAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v2 = _inflater.inflate(R.layout.starred_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v2.setLayoutParams(_lp);
			return new ViewHolder(_v2);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final TextView name = _view.findViewById(R.id.name);
			final TextView price = _view.findViewById(R.id.price);
			final RelativeLayout relativeLayout2 = _view.findViewById(R.id.relativeLayout2);
			final ImageView image = _view.findViewById(R.id.image);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final ImageView star = _view.findViewById(R.id.star);
			
			linear1.setVisibility(View.GONE);
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom(0, colorlist.size()- 1)).get("Colour").toString(), 0, (double)(0), 0, (double)(0));
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			ScaleAnimation scal1 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
			0.5f,Animation.RELATIVE_TO_SELF,0.7f);
			scal1.setDuration(100);
			scal1.setFillAfter(true);
			linear1.startAnimation(scal1);
			name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
			_texttheme(name);
			if (!_data.get((int)_position).containsKey("Count")) {
				linear1.setVisibility(View.VISIBLE);
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).thumbnail((float)0.5).transition(DrawableTransitionOptions.withCrossFade(300)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						image.setImageResource(R.drawable.img_2);
						return false;
					}
					
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				}).into(image);
				{
					if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
						name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
					}
					else {
						name.setText(_data.get((int)_position).get("name").toString().trim());
					}
				}
				if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
					price.setText(_data.get((int)_position).get("price").toString());
				}
				else {
					price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
				}
			}
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scal2 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
					0.5f,Animation.RELATIVE_TO_SELF,0.7f);
					scal2.setDuration(300);
					scal2.setFillAfter(true);
					cardview1.startAnimation(scal2);
					int2.putExtra("Data", new Gson().toJson(productlist));
					int2.putExtra("Product", _data.get((int)_position).get("id").toString());
					int2.setClass(getApplicationContext(), ViewEditProductsActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
}
