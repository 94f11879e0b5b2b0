/*
 * Adapter for the album grid. Each cell shows an AlbumGroup's name, its image count and its cover,
 * loaded through BitmapLoader using the path as tag and cache key. On a cache miss, the
 * placeholder stays until GroupBitmapCallback finds the tagged view. GroupSizeListener keeps
 * measuredSize at the latest cell size, which bounds the decode. A null album list gives an empty
 * grid.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

import java.util.List;

/**
 * 相册的主界面-显示相册的数据适配器
 */
public final class GroupAdapter extends BaseAdapter {

	// ======================================================= Variables

	private List albums;

	/**
	 * Searched by GroupBitmapCallback for the view tagged with a finished path.
	 */
	GridView gridView;

	protected LayoutInflater inflater;
	
	/**
	 * Shared by all cells. At 0,0, which it stays until the first measure, covers decode at full
	 * size.
	 */
	Point measuredSize = new Point(0,0);

	public GroupAdapter(final Context context, final List albums,final GridView gridView) {

		this.albums = albums;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(context);
	}

	// ======================================================= getView

	/**
	 * @see android.widget.Adapter#getCount
	 */
	@Override
	public int getCount() {
		// A null list counts as 0 items, so the grid asks for no cells and getItem never touches
		// the null list.
		return (null == this.albums ? 0 : this.albums.size());
	}

	/**
	 * @see android.widget.Adapter#getItem
	 */
	@Override
	public Object getItem(final int position) {
		return this.albums.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView
	 */
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		final AlbumGroup ag = (AlbumGroup) this.albums.get(position);
		
		// This cover path is both the image view's tag and the loader's cache key.
		final String path = ag.getPath();
		
		GroupViewHolder holder;
		
		if(null == view){
			 
			holder = new GroupViewHolder();
			view = this.inflater.inflate(R.layout.grid_group_item, null);
			
			holder.image = (MyImageView) view.findViewById(R.id.group_image);
			holder.title = (TextView) view.findViewById(R.id.group_title);
			holder.count = (TextView) view.findViewById(R.id.group_count);
			
			holder.image.setSizeListener(new GroupSizeListener(this));
			view.setTag(holder);
			
		}else{
			holder = (GroupViewHolder) view.getTag();
			// A recycled cell is reset to the placeholder so it does not show the previous album's
			// cover.
			holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		
		holder.title.setText(ag.getName());
		// The count is shown as a plain decimal; 12 becomes "12".
		holder.count.setText(Integer.toString(ag.getCount()));
		
		holder.image.setTag(path);
		// The tag is set before loading, so a late callback can find this view by its path.
		Bitmap bm = BitmapLoader.getInstance().load(path, measuredSize, new GroupBitmapCallback(this));
		if(null != bm){
			holder.image.setImageBitmap(bm);
		}else{
			holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
		}
			
		return view;
	}

}//end of class
