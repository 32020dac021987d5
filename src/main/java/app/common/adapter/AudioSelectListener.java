package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.LockedOther;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

public class AudioSelectListener implements CompoundButton.OnCheckedChangeListener {
    public final AudioAdapter adapter;
    public final int position;
    public final AudioAdapter.AudioViewHolder holder;

    public AudioSelectListener(AudioAdapter adapter, int position, AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockedOther image = adapter.files.get(position);
                image.selected = isChecked;

                int itemCount = adapter.getItemCount();

                int selectedCount = 0;
                if (image.selected) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.files.get(i).selected) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount != itemCount) {
                        ScanState.selectedOthers.add(image);
                        ScanState.addSelectedOthersSize(image.date);
                        adapter.selectionStore.onSelectionChanged();
                        adapter.selectionState.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    ScanState.selectedOthers.remove(image);
                    ScanState.selectedOthersSize = ScanState.selectedOthersSize - image.date;
                    adapter.selectionStore.onSelectionChanged();
                }
                if (selectedCount < itemCount - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.selectionState.selected = false;
                } else {
                    adapter.selectAllBox.setChecked(true);
                    adapter.selectionState.selected = true;
                }
                // At least one file of a group has to stay unselected
                if (itemCount == selectedCount) {
                    SdCardUtils.showToast(adapter.context, "All others of the same group cannot be selected.");
                    image.selected = false;
                    holder.checkBox.setChecked(false);
                } else {
                    image.selected = isChecked;
                }

            }
        });
    }
}
