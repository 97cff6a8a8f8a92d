/*
 * Renders a drawable resource into a bitmap of its intrinsic size, tinted with SRC_IN so every
 * opaque pixel takes the given colour. mutate keeps the tint off the drawable state shared with
 * other users.
 */
package u2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class IconUtils {
    public static Bitmap createIcon(Context context, int drawable, int color) {
        Drawable icon = ContextCompat.getDrawable(context, drawable).mutate();
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
