/*
 * Backs a GridView of face cells, each showing an icon read from a local file plus the face's
 * name. A tap on a cell reaches the registered OnFaceClickListener with that cell's FaceInfo. The
 * FaceInfo rides on the tapped view's tag, which getView sets on every bind, so a recycled cell
 * reports the face it currently shows.
 */
package com.priderex.duanhun.ui.widget.face;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter implements View.OnClickListener {

    private List<FaceInfo> faces;
    private Context context;
    public FaceGridAdapter(Context context, List<FaceInfo> faces) {
        this.faces = faces;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        if(faces == null){
            return 0;
        }
        return faces.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled cell's views come from the ViewHolder kept in its tag, so findViewById runs
        // only when a new cell is inflated.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_face, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.face_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.face_name);
            viewHolder.layout = convertView.findViewById(R.id.face_layout);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FaceInfo faceInfo = faces.get(position);
        // The adapter itself listens for clicks on every cell; the tag tells onClick which face
        // was tapped.
        viewHolder.layout.setTag(faceInfo);
        viewHolder.layout.setOnClickListener(this);

        File file = new File(faceInfo.getFacePath(faceInfo.getIconImageIndex()));
        // If the icon file is missing or unreadable, only an error is logged and no image is
        // loaded.
        if(file.exists() && file.canRead()){
            ImageLoader.loadFileNoAnimation(BasicConfig.INSTANCE.getAppContext(), file, viewHolder.icon);
        }else {
            Log.e("DynamicFaceAdapter","load face image fail path: "+file.getAbsolutePath());
        }
        viewHolder.name.setText(faceInfo.getCNName());

        return convertView;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public interface OnFaceClickListener{
        void onFaceClick(FaceInfo faceInfo);
    }

    private OnFaceClickListener listener;

    public void setOnFaceClickListener(OnFaceClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Taps made before a listener is set are ignored.
        if(listener != null) {
            FaceInfo faeInfo = (FaceInfo) v.getTag();
            listener.onFaceClick(faeInfo);
        }
    }

    private class ViewHolder{
        private ImageView icon;
        private TextView name;
        private View layout;
    }

}
