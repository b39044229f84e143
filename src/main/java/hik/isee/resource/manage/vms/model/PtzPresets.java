/*
 * Gson-mapped holder for a preset query reply. The JSON keys "total" and "list" fill a count and a
 * list of PtzPreset items, which the accessors expose as the preset count and the presets.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 预置位管理实体
@Keep

public class PtzPresets {
    // 预置位个数
    @SerializedName("total")
    private int total;
    // 预置位列表
    @SerializedName("list")
    private List<PtzPreset> list;

    public int getPresetCount() {
        return this.total;
    }

    public List<PtzPreset> getPresets() {
        return this.list;
    }

    public void setPresetCount(int total) {
        this.total = total;
    }

    public void setPresets(List<PtzPreset> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Labels the values presetCount and presets rather than their JSON keys. The list prints
        // through its own toString, or as null when unset.
        return "PtzPresets{" +
                "presetCount=" + total +
                ", presets=" + list  +
                '}';
    }
}
