/*
 * startEditMode is called from outside to begin editing; until then touches go to GridView as
 * usual. While editing, each move over another cell moves the dragged item to that cell in the
 * adapter, and the tracked position follows it, so one drag can shift an item several times.
 * Release or cancel reports a drop, but edit mode stays on until stopEditMode is called.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged into a new order. startEditMode picks up a cell; while the
 * finger moves over other cells the adapter's items are reordered so the cell follows it, and
 * letting go reports a drop.
 */
public class DynamicGridView extends GridView {
    private OnDragListener onDragListener;
    private OnDropListener onDropListener;
    private boolean editMode;
    /**
     * The current adapter position of the picked-up item, or INVALID_POSITION when none.
     */
    private int draggedPosition = INVALID_POSITION;

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a BaseDynamicGridAdapter sets the column count; other adapters leave the grid's own
        // setting.
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
    }

    public void setOnDragListener(OnDragListener listener) {
        onDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        onDropListener = listener;
    }

    public void startEditMode(int position) {
        // Sets state only. The item moves when the finger first crosses another cell.
        editMode = true;
        draggedPosition = position;
        if (onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        draggedPosition = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION over gaps and empty space, and such moves
                // are ignored.
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (draggedPosition != INVALID_POSITION && target != INVALID_POSITION && target != draggedPosition) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(draggedPosition, target);
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(draggedPosition, target);
                    }
                    // Tracking the new index makes the next crossing move the item from where it
                    // now is.
                    draggedPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onDropListener != null) {
                    onDropListener.onActionDrop();
                }
                break;
            default:
                break;
        }
        // Every event is consumed while editing, so GridView's own scrolling and item clicks do
        // not run.
        return true;
    }
}
