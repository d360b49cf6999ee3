package com.quavetor.bricks.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.utils.ImageUtils;

import java.util.List;

/**
 * RecyclerView adapter that lists library directories by parent name, each with an icon picked
 * from that name, and reports taps through the given listener.
 */
public class SecLibAdapter extends RecyclerView.Adapter<SecLibAdapter.SecLibHolder> {

    private Context context;
    /**
     * Held by reference, not copied: changes to the caller's list show only after the caller
     * notifies this adapter, and getItemCount reads its size on every call.
     */
    private List<ModelLibDir> modelLibDirs;
    /**
     * May be null; taps are then ignored instead of failing.
     */
    private OnRecyclerViewOnClickListener onRecyclerViewOnClickListener;

    public SecLibAdapter(Context context, List<ModelLibDir> modelLibDirs, OnRecyclerViewOnClickListener onRecyclerViewOnClickListener) {
        this.context = context;
        this.modelLibDirs = modelLibDirs;
        this.onRecyclerViewOnClickListener = onRecyclerViewOnClickListener;
    }

    @NonNull
    @Override
    public SecLibHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the row's layout params come from
        // the RecyclerView while RecyclerView itself does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sec_lib, parent, false);
        return new SecLibHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SecLibHolder holder, int position) {
        // Captured as final so the click listener below reports the directory bound at this time,
        // not whatever the list holds at that index when the tap happens.
        final ModelLibDir modelLibDir = modelLibDirs.get(position);
        holder.tvSecLib.setText(modelLibDirs.get(position).getParentDirName());
        // A new listener is set on every bind, so a recycled holder drops the listener of the row
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewOnClickListener != null) {
                    // The position is read at click time through getAdapterPosition rather than
                    // the bind-time position, so it follows later inserts and removals. It can be
                    // RecyclerView.NO_POSITION (-1) while the holder is being removed, and
                    // receivers must allow for that.
                    onRecyclerViewOnClickListener.onItemClick(v, modelLibDir.getParentDirID(), holder.getAdapterPosition());
                }
            }
        });

        // Icon lookup is by exact, case-sensitive match on the display name, and each category
        // appears twice, once in Chinese and once in English, both mapping to the same mipmap. A
        // name with another spelling, case or spacing matches no case, and a category added on one
        // side needs both spellings here. A switch on a String throws NullPointerException when
        // the name is null, so getParentDirName must never return null for a bound row. An
        // unmatched name clears the ImageView, so a recycled holder does not keep its last icon.
        switch (modelLibDirs.get(position).getParentDirName()) {
            case "齿轮传动":
                ImageUtils.showImage(R.mipmap.gear_drive, holder.ivSecLib);
                break;
            case "Gear Drive":
                ImageUtils.showImage(R.mipmap.gear_drive, holder.ivSecLib);
                break;
            case "办公工具":
                ImageUtils.showImage(R.mipmap.office_supplies, holder.ivSecLib);
                break;
            case "Office Supplies":
                ImageUtils.showImage(R.mipmap.office_supplies, holder.ivSecLib);
                break;
            case "工具配件":
                ImageUtils.showImage(R.mipmap.tool_accessories, holder.ivSecLib);
                break;
            case "Tool Accessories":
                ImageUtils.showImage(R.mipmap.tool_accessories, holder.ivSecLib);
                break;
            case "机械工具":
                ImageUtils.showImage(R.mipmap.mechanical_devices, holder.ivSecLib);
                break;
            case "Mechanical Devices":
                ImageUtils.showImage(R.mipmap.mechanical_devices, holder.ivSecLib);
                break;
            case "手柄按钮":
                ImageUtils.showImage(R.mipmap.handle, holder.ivSecLib);
                break;
            case "Handle":
                ImageUtils.showImage(R.mipmap.handle, holder.ivSecLib);
                break;
            case "手工工具":
                ImageUtils.showImage(R.mipmap.hand_tools, holder.ivSecLib);
                break;
            case "Hand Tools":
                ImageUtils.showImage(R.mipmap.hand_tools, holder.ivSecLib);
                break;
            case "支架底座":
                ImageUtils.showImage(R.mipmap.holder, holder.ivSecLib);
                break;
            case "Holder":
                ImageUtils.showImage(R.mipmap.holder, holder.ivSecLib);
                break;
            case "夹持结构":
                ImageUtils.showImage(R.mipmap.clip, holder.ivSecLib);
                break;
            case "Clip":
                ImageUtils.showImage(R.mipmap.clip, holder.ivSecLib);
                break;
            case "连接结构":
                ImageUtils.showImage(R.mipmap.chain, holder.ivSecLib);
                break;
            case "Chain":
                ImageUtils.showImage(R.mipmap.chain, holder.ivSecLib);
                break;
            case "字母符号":
                ImageUtils.showImage(R.mipmap.alphabet, holder.ivSecLib);
                break;
            case "Alphabet":
                ImageUtils.showImage(R.mipmap.alphabet, holder.ivSecLib);
                break;
            case "数学":
                ImageUtils.showImage(R.mipmap.math, holder.ivSecLib);
                break;
            case "Math":
                ImageUtils.showImage(R.mipmap.math, holder.ivSecLib);
                break;
            case "美术":
                ImageUtils.showImage(R.mipmap.e_art, holder.ivSecLib);
                break;
            case "Art":
                ImageUtils.showImage(R.mipmap.e_art, holder.ivSecLib);
                break;
            case "物理学":
                ImageUtils.showImage(R.mipmap.physics, holder.ivSecLib);
                break;
            case "Physics":
                ImageUtils.showImage(R.mipmap.physics, holder.ivSecLib);
                break;
            case "物理化学":
                ImageUtils.showImage(R.mipmap.chemistry, holder.ivSecLib);
                break;
            case "Chemistry":
                ImageUtils.showImage(R.mipmap.chemistry, holder.ivSecLib);
                break;
            case "天文地理":
                ImageUtils.showImage(R.mipmap.astronomy_geography, holder.ivSecLib);
                break;
            case "Astronomy&Geography":
                ImageUtils.showImage(R.mipmap.astronomy_geography, holder.ivSecLib);
                break;
            case "生物医学":
                ImageUtils.showImage(R.mipmap.biomedicine, holder.ivSecLib);
                break;
            case "Biomedicine":
                ImageUtils.showImage(R.mipmap.biomedicine, holder.ivSecLib);
                break;
            case "卡通动漫":
                ImageUtils.showImage(R.mipmap.cartoon, holder.ivSecLib);
                break;
            case "Cartoon":
                ImageUtils.showImage(R.mipmap.cartoon, holder.ivSecLib);
                break;
            case "机器人":
                ImageUtils.showImage(R.mipmap.robot, holder.ivSecLib);
                break;
            case "Robot":
                ImageUtils.showImage(R.mipmap.robot, holder.ivSecLib);
                break;
            case "电影角色":
                ImageUtils.showImage(R.mipmap.film_role, holder.ivSecLib);
                break;
            case "Film Role":
                ImageUtils.showImage(R.mipmap.film_role, holder.ivSecLib);
                break;
            case "民族宗教":
                ImageUtils.showImage(R.mipmap.nation_religion, holder.ivSecLib);
                break;
            case "Nation&Religion":
                ImageUtils.showImage(R.mipmap.nation_religion, holder.ivSecLib);
                break;
            case "写实人物":
                ImageUtils.showImage(R.mipmap.realism, holder.ivSecLib);
                break;
            case "Realism":
                ImageUtils.showImage(R.mipmap.realism, holder.ivSecLib);
                break;
            case "动物模型":
                ImageUtils.showImage(R.mipmap.animal, holder.ivSecLib);
                break;
            case "Animal":
                ImageUtils.showImage(R.mipmap.animal, holder.ivSecLib);
                break;
            case "水生生物":
                ImageUtils.showImage(R.mipmap.aquatic_organism, holder.ivSecLib);
                break;
            case "Aquatic Organism":
                ImageUtils.showImage(R.mipmap.aquatic_organism, holder.ivSecLib);
                break;
            case "奇异生物":
                ImageUtils.showImage(R.mipmap.other_creature, holder.ivSecLib);
                break;
            case "Other Creature":
                ImageUtils.showImage(R.mipmap.other_creature, holder.ivSecLib);
                break;
            case "植物模型":
                ImageUtils.showImage(R.mipmap.plants, holder.ivSecLib);
                break;
            case "Plants":
                ImageUtils.showImage(R.mipmap.plants, holder.ivSecLib);
                break;
            case "飞禽":
                ImageUtils.showImage(R.mipmap.birds, holder.ivSecLib);
                break;
            case "Birds":
                ImageUtils.showImage(R.mipmap.birds, holder.ivSecLib);
                break;
            case "昆虫":
                ImageUtils.showImage(R.mipmap.insects, holder.ivSecLib);
                break;
            case "Insects":
                ImageUtils.showImage(R.mipmap.insects, holder.ivSecLib);
                break;
            case "容器":
                ImageUtils.showImage(R.mipmap.vessel, holder.ivSecLib);
                break;
            case "Vessel":
                ImageUtils.showImage(R.mipmap.vessel, holder.ivSecLib);
                break;
            case "装饰品":
                ImageUtils.showImage(R.mipmap.decoration, holder.ivSecLib);
                break;
            case "Decoration":
                ImageUtils.showImage(R.mipmap.decoration, holder.ivSecLib);
                break;
            case "家具":
                ImageUtils.showImage(R.mipmap.furniture, holder.ivSecLib);
                break;
            case "Furniture":
                ImageUtils.showImage(R.mipmap.furniture, holder.ivSecLib);
                break;
            case "浴室物品":
                ImageUtils.showImage(R.mipmap.bath_supplies, holder.ivSecLib);
                break;
            case "Bath Supplies":
                ImageUtils.showImage(R.mipmap.bath_supplies, holder.ivSecLib);
                break;
            case "厨房物品":
                ImageUtils.showImage(R.mipmap.kitchen, holder.ivSecLib);
                break;
            case "Kitchen":
                ImageUtils.showImage(R.mipmap.kitchen, holder.ivSecLib);
                break;
            case "客厅物品":
                ImageUtils.showImage(R.mipmap.livingroom, holder.ivSecLib);
                break;
            case "Livingroom":
                ImageUtils.showImage(R.mipmap.livingroom, holder.ivSecLib);
                break;
            case "家用电器":
                ImageUtils.showImage(R.mipmap.appliance, holder.ivSecLib);
                break;
            case "Appliance":
                ImageUtils.showImage(R.mipmap.appliance, holder.ivSecLib);
                break;
            case "挂钩":
                ImageUtils.showImage(R.mipmap.hook, holder.ivSecLib);
                break;
            case "Hook":
                ImageUtils.showImage(R.mipmap.hook, holder.ivSecLib);
                break;
            case "卧室物品":
                ImageUtils.showImage(R.mipmap.bedroom, holder.ivSecLib);
                break;
            case "Bedroom":
                ImageUtils.showImage(R.mipmap.bedroom, holder.ivSecLib);
                break;
            // "DIY" is the one label matched by a single case, so it serves both languages.
            case "DIY":
                ImageUtils.showImage(R.mipmap.diy, holder.ivSecLib);
                break;
            case "乐器":
                ImageUtils.showImage(R.mipmap.musical_instrument, holder.ivSecLib);
                break;
            case "Musical Instrument":
                ImageUtils.showImage(R.mipmap.musical_instrument, holder.ivSecLib);
                break;
            case "自动化":
                ImageUtils.showImage(R.mipmap.automation, holder.ivSecLib);
                break;
            case "Automation":
                ImageUtils.showImage(R.mipmap.automation, holder.ivSecLib);
                break;
            // The Chinese label here differs from its neighbours in wording but still maps to the
            // same "other" icon as the English "Other".
            case "未分类模型":
                ImageUtils.showImage(R.mipmap.other, holder.ivSecLib);
                break;
            case "Other":
                ImageUtils.showImage(R.mipmap.other, holder.ivSecLib);
                break;
            case "户外运动":
                ImageUtils.showImage(R.mipmap.sports_outdoors, holder.ivSecLib);
                break;
            case "Sports&Outdoors":
                ImageUtils.showImage(R.mipmap.sports_outdoors, holder.ivSecLib);
                break;
            case "互动艺术":
                ImageUtils.showImage(R.mipmap.interaction, holder.ivSecLib);
                break;
            case "Interaction":
                ImageUtils.showImage(R.mipmap.interaction, holder.ivSecLib);
                break;
            case "标志":
                ImageUtils.showImage(R.mipmap.logo, holder.ivSecLib);
                break;
            case "Logo":
                ImageUtils.showImage(R.mipmap.logo, holder.ivSecLib);
                break;
            case "钱币徽章":
                ImageUtils.showImage(R.mipmap.coins_badges, holder.ivSecLib);
                break;
            case "Coins&Badges":
                ImageUtils.showImage(R.mipmap.coins_badges, holder.ivSecLib);
                break;
            case "雕塑":
                ImageUtils.showImage(R.mipmap.sculpture, holder.ivSecLib);
                break;
            case "Sculpture":
                ImageUtils.showImage(R.mipmap.sculpture, holder.ivSecLib);
                break;
            case "数学艺术":
                ImageUtils.showImage(R.mipmap.mathematic_art, holder.ivSecLib);
                break;
            case "Mathematic Art":
                ImageUtils.showImage(R.mipmap.mathematic_art, holder.ivSecLib);
                break;
            case "2D艺术":
                ImageUtils.showImage(R.mipmap.art_2d, holder.ivSecLib);
                break;
            case "2D Art":
                ImageUtils.showImage(R.mipmap.art_2d, holder.ivSecLib);
                break;
            case "飞行器":
                ImageUtils.showImage(R.mipmap.aircraft, holder.ivSecLib);
                break;
            case "Aircraft":
                ImageUtils.showImage(R.mipmap.aircraft, holder.ivSecLib);
                break;
            case "轮船":
                ImageUtils.showImage(R.mipmap.boat, holder.ivSecLib);
                break;
            case "Boat":
                ImageUtils.showImage(R.mipmap.boat, holder.ivSecLib);
                break;
            case "玩偶":
                ImageUtils.showImage(R.mipmap.doll, holder.ivSecLib);
                break;
            case "Doll":
                ImageUtils.showImage(R.mipmap.doll, holder.ivSecLib);
                break;
            case "枪炮":
                ImageUtils.showImage(R.mipmap.toy_gun, holder.ivSecLib);
                break;
            case "Toy Gun":
                ImageUtils.showImage(R.mipmap.toy_gun, holder.ivSecLib);
                break;
            case "弓箭":
                ImageUtils.showImage(R.mipmap.arrow, holder.ivSecLib);
                break;
            case "Arrow":
                ImageUtils.showImage(R.mipmap.arrow, holder.ivSecLib);
                break;
            case "刀剑":
                ImageUtils.showImage(R.mipmap.sword, holder.ivSecLib);
                break;
            case "Sword":
                ImageUtils.showImage(R.mipmap.sword, holder.ivSecLib);
                break;
            case "武器":
                ImageUtils.showImage(R.mipmap.weapon, holder.ivSecLib);
                break;
            case "Weapon":
                ImageUtils.showImage(R.mipmap.weapon, holder.ivSecLib);
                break;
            case "益智玩具":
                ImageUtils.showImage(R.mipmap.educational_toy, holder.ivSecLib);
                break;
            case "Educational Toy":
                ImageUtils.showImage(R.mipmap.educational_toy, holder.ivSecLib);
                break;
            case "拼图":
                ImageUtils.showImage(R.mipmap.puzzles, holder.ivSecLib);
                break;
            case "Puzzles":
                ImageUtils.showImage(R.mipmap.puzzles, holder.ivSecLib);
                break;
            case "棋牌":
                ImageUtils.showImage(R.mipmap.chess, holder.ivSecLib);
                break;
            case "Chess":
                ImageUtils.showImage(R.mipmap.chess, holder.ivSecLib);
                break;
            case "道具":
                ImageUtils.showImage(R.mipmap.prop, holder.ivSecLib);
                break;
            case "Prop":
                ImageUtils.showImage(R.mipmap.prop, holder.ivSecLib);
                break;
            case "汽车":
                ImageUtils.showImage(R.mipmap.toy_car, holder.ivSecLib);
                break;
            case "Toy Car":
                ImageUtils.showImage(R.mipmap.toy_car, holder.ivSecLib);
                break;
            case "积木":
                ImageUtils.showImage(R.mipmap.building_block, holder.ivSecLib);
                break;
            case "Building Block":
                ImageUtils.showImage(R.mipmap.building_block, holder.ivSecLib);
                break;
            case "部件配件":
                ImageUtils.showImage(R.mipmap.accessories, holder.ivSecLib);
                break;
            case "Accessories":
                ImageUtils.showImage(R.mipmap.accessories, holder.ivSecLib);
                break;
            case "3D打印测试":
                ImageUtils.showImage(R.mipmap.printing_test_3d, holder.ivSecLib);
                break;
            case "3D Printing Test":
                ImageUtils.showImage(R.mipmap.printing_test_3d, holder.ivSecLib);
                break;
            case "3D打印机":
                ImageUtils.showImage(R.mipmap.printer_3d, holder.ivSecLib);
                break;
            case "3D Printer":
                ImageUtils.showImage(R.mipmap.printer_3d, holder.ivSecLib);
                break;
            case "挤出机":
                ImageUtils.showImage(R.mipmap.extruder, holder.ivSecLib);
                break;
            case "Extruder":
                ImageUtils.showImage(R.mipmap.extruder, holder.ivSecLib);
                break;
            case "服饰":
                ImageUtils.showImage(R.mipmap.clothing, holder.ivSecLib);
                break;
            case "Clothing":
                ImageUtils.showImage(R.mipmap.clothing, holder.ivSecLib);
                break;
            case "吊坠":
                ImageUtils.showImage(R.mipmap.pendant, holder.ivSecLib);
                break;
            case "Pendant":
                ImageUtils.showImage(R.mipmap.pendant, holder.ivSecLib);
                break;
            case "手饰":
                ImageUtils.showImage(R.mipmap.bracelet, holder.ivSecLib);
                break;
            case "Bracelet":
                ImageUtils.showImage(R.mipmap.bracelet, holder.ivSecLib);
                break;
            case "头饰":
                ImageUtils.showImage(R.mipmap.headwear, holder.ivSecLib);
                break;
            case "Headwear":
                ImageUtils.showImage(R.mipmap.headwear, holder.ivSecLib);
                break;
            case "鞋子":
                ImageUtils.showImage(R.mipmap.shoes, holder.ivSecLib);
                break;
            case "Shoes":
                ImageUtils.showImage(R.mipmap.shoes, holder.ivSecLib);
                break;
            case "小玩意":
                ImageUtils.showImage(R.mipmap.gadgets, holder.ivSecLib);
                break;
            case "Gadgets":
                ImageUtils.showImage(R.mipmap.gadgets, holder.ivSecLib);
                break;
            case "PAD支架":
                ImageUtils.showImage(R.mipmap.pad_holder, holder.ivSecLib);
                break;
            case "PAD Holder":
                ImageUtils.showImage(R.mipmap.pad_holder, holder.ivSecLib);
                break;
            case "数码配件":
                ImageUtils.showImage(R.mipmap.digital_accessories, holder.ivSecLib);
                break;
            case "Digital Accessories":
                ImageUtils.showImage(R.mipmap.digital_accessories, holder.ivSecLib);
                break;
            case "计算机":
                ImageUtils.showImage(R.mipmap.computer, holder.ivSecLib);
                break;
            case "Computer":
                ImageUtils.showImage(R.mipmap.computer, holder.ivSecLib);
                break;
            case "摄像机":
                ImageUtils.showImage(R.mipmap.camera, holder.ivSecLib);
                break;
            case "Camera":
                ImageUtils.showImage(R.mipmap.camera, holder.ivSecLib);
                break;
            case "手机壳":
                ImageUtils.showImage(R.mipmap.phone_cover, holder.ivSecLib);
                break;
            case "Phone Cover":
                ImageUtils.showImage(R.mipmap.phone_cover, holder.ivSecLib);
                break;
            case "基础设施":
                ImageUtils.showImage(R.mipmap.infrastructure, holder.ivSecLib);
                break;
            case "Infrastructure":
                ImageUtils.showImage(R.mipmap.infrastructure, holder.ivSecLib);
                break;
            case "城堡寺庙":
                ImageUtils.showImage(R.mipmap.castle, holder.ivSecLib);
                break;
            case "Castle":
                ImageUtils.showImage(R.mipmap.castle, holder.ivSecLib);
                break;
            case "桥梁":
                ImageUtils.showImage(R.mipmap.bridge, holder.ivSecLib);
                break;
            case "Bridge":
                ImageUtils.showImage(R.mipmap.bridge, holder.ivSecLib);
                break;
            case "特殊建筑":
                ImageUtils.showImage(R.mipmap.special_building, holder.ivSecLib);
                break;
            case "Special Building":
                ImageUtils.showImage(R.mipmap.special_building, holder.ivSecLib);
                break;
            case "标志建筑":
                ImageUtils.showImage(R.mipmap.landmark_building, holder.ivSecLib);
                break;
            case "Landmark Building":
                ImageUtils.showImage(R.mipmap.landmark_building, holder.ivSecLib);
                break;
            case "大厦房屋":
                ImageUtils.showImage(R.mipmap.mansion, holder.ivSecLib);
                break;
            case "Mansion":
                ImageUtils.showImage(R.mipmap.mansion, holder.ivSecLib);
                break;
            default:
                ImageUtils.resetImage(0, holder.ivSecLib);
                break;

        }

    }

    /**
     * Reads the list size on every call, so a null list fails here.
     */
    @Override
    public int getItemCount() {
        return modelLibDirs.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing adapter. Views are
     * looked up once here so rebinding avoids repeated findViewById calls.
     */
    class SecLibHolder extends RecyclerView.ViewHolder {
        ImageView ivSecLib;
        TextView tvSecLib;

        public SecLibHolder(View itemView) {
            super(itemView);
            // Both IDs must exist in item_sec_lib; otherwise the fields are null and binding
            // fails.
            ivSecLib = itemView.findViewById(R.id.iv_sec_lib);
            tvSecLib = itemView.findViewById(R.id.tv_sec_lib);
        }
    }
}
