/*
 * Bottom sheet listing numbered rows, one for each position up to the item_count argument, which
 * reports a tapped row's position to a listener and then closes. The listener is resolved in
 * onAttach from the parent fragment or, when there is none, the host activity, and it is cleared
 * in onDetach. The row click checks for null, so a tap after detach is ignored and the sheet stays
 * open.
 */
package com.zalravio.youhui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravio.R;

public class ShareGoodsSheet extends BottomSheetDialogFragment {

    private OnItemSelectedListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, because onViewCreated casts the view to one.
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Arguments must be set; if the item_count key is missing, Bundle.getInt returns 0 and the
        // list is empty.
        recyclerView.setAdapter(new ItemAdapter(getArguments().getInt("item_count")));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment if there is one, else the host activity
        Fragment parent = getParentFragment();
        if (parent != null) {
            // When a parent fragment exists, it must implement the interface or this cast throws;
            // the host activity is not tried in that case.
            listener = (OnItemSelectedListener) parent;
        } else {
            listener = (OnItemSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference lets the host be released; the row click's null check then turns
        // late taps into no-ops.
        listener = null;
        super.onDetach();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final int itemCount;

        ItemAdapter(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // RecyclerView passes the view type as this second argument; every row uses the same
            // layout, so it is ignored.
            return createItemViewHolder(parent, position);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int position) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        public void bindItemViewHolder(ItemViewHolder viewHolder, int position) {
            // Each row shows its own position as text; for example, the third row reads 2.
            viewHolder.textView.setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
            textView = itemView.findViewById(R.id.text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition reads the row's position at click time rather than at
                        // bind time; it can be RecyclerView.NO_POSITION while the layout is
                        // changing.
                        listener.onItemSelected(getAdapterPosition());
                        dismiss();
                    }
                }
            });
        }
    }
}
