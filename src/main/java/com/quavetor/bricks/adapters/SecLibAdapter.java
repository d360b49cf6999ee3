/*
 * Shows a list of ModelLibDir entries as RecyclerView rows, one row per entry, each with the
 * entry's parent directory name as text and a category icon chosen from that same name. The caller
 * supplies the list and an optional click listener in the constructor. RecyclerView then calls
 * onCreateViewHolder to inflate item_sec_lib rows, onBindViewHolder to fill them as they come into
 * view, and getItemCount to size the list. A tap on a row reports the entry's parent directory ID
 * and the row's current adapter position to the listener. The list is kept by reference, so every
 * count and bind reads the caller's current contents.
 */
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
import com.quavetor.bricks.common.ModelDirKey;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.utils.ImageUtils;

import java.util.List;

public class SecLibAdapter extends RecyclerView.Adapter<SecLibAdapter.SecLibHolder> {

    private Context context;
    /**
     * Assigned straight from the constructor argument and never copied, so getItemCount and each
     * bind read the caller's live list. A caller that adds, removes or reorders entries must also
     * call the matching RecyclerView notify method. Otherwise the view can ask for a position the
     * list no longer has, and get throws IndexOutOfBoundsException.
     */
    private List<ModelLibDir> modelLibDirs;
    /**
     * May be null, in which case taps on rows do nothing. The null check runs inside each click
     * rather than at bind time, so rows stay clickable either way.
     */
    private OnRecyclerViewOnClickListener onRecyclerViewOnClickListener;

    /**
     * Stores all three arguments without checks. A null list does not fail here; it fails with a
     * NullPointerException at the first getItemCount call.
     */
    public SecLibAdapter(Context context, List<ModelLibDir> modelLibDirs, OnRecyclerViewOnClickListener onRecyclerViewOnClickListener) {
        this.context = context;
        this.modelLibDirs = modelLibDirs;
        this.onRecyclerViewOnClickListener = onRecyclerViewOnClickListener;
    }

    @NonNull
    @Override
    public SecLibHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params for the
        // parent's type while leaving attachment to RecyclerView, which adds and removes rows
        // itself. Passing true would attach the row twice, and RecyclerView throws
        // IllegalStateException when a child already has a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sec_lib, parent, false);
        return new SecLibHolder(view);
    }

    /**
     * Called for both fresh and recycled holders each time a position needs content. Each call
     * rewrites the text, the click listener and the icon. Any per-row state added later must also
     * be set on every call, or a reused row shows its previous entry's value.
     */
    @Override
    public void onBindViewHolder(@NonNull final SecLibHolder holder, int position) {
        // Captured as a final local so the anonymous listener can read it. A tap therefore reports
        // the ID of the entry bound here, even if the list changes and the row is not rebound
        // before the tap.
        final ModelLibDir modelLibDir = modelLibDirs.get(position);
        holder.tvSecLib.setText(modelLibDirs.get(position).getParentDirName());
        // A new listener object is set on every bind and replaces the one from the view's previous
        // use. Without this, a recycled row would report the ID of whatever entry it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewOnClickListener != null) {
                    // The position is read at tap time, not bind time, so it follows moves and
                    // removals the adapter has been told about. Example: rows 0 to 4 are shown,
                    // and row 1 is removed with notifyItemRemoved. Tapping the old row 3 before
                    // any rebind reports 2, together with the ID captured when it was bound. While
                    // the layout is being recomputed, or after the row's removal, RecyclerView
                    // returns NO_POSITION, which is -1.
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
            // Java accepts a String switch only when every label is a compile-time constant and no
            // two labels are equal. Every ModelDirKey value used here must therefore be a constant
            // expression, and giving a new key the same text as an existing one stops compilation.
            // Matching uses String equals on the label values, so the order of the cases never
            // changes which one a name selects.
            case ModelDirKey.GEAR_DRIVE:
                ImageUtils.showImage(R.mipmap.gear_drive, holder.ivSecLib);
                break;
            case ModelDirKey.E_GEAR_DRIVE:
                ImageUtils.showImage(R.mipmap.gear_drive, holder.ivSecLib);
                // Each break ends its case. Removing this one would let a name equal to
                // E_GEAR_DRIVE fall through into the OFFICE_SUPPLIES case, so the row would end up
                // with the office_supplies icon instead of gear_drive.
                break;
            case ModelDirKey.OFFICE_SUPPLIES:
                ImageUtils.showImage(R.mipmap.office_supplies, holder.ivSecLib);
                break;
            case ModelDirKey.E_OFFICE_SUPPLIES:
                ImageUtils.showImage(R.mipmap.office_supplies, holder.ivSecLib);
                break;
            case ModelDirKey.TOOL_ACCESSORIES:
                ImageUtils.showImage(R.mipmap.tool_accessories, holder.ivSecLib);
                break;
            case ModelDirKey.E_TOOL_ACCESSORIES:
                ImageUtils.showImage(R.mipmap.tool_accessories, holder.ivSecLib);
                break;
            case ModelDirKey.MECHANICAL_DEVICES:
                ImageUtils.showImage(R.mipmap.mechanical_devices, holder.ivSecLib);
                break;
            case ModelDirKey.E_MECHANICAL_DEVICES:
                ImageUtils.showImage(R.mipmap.mechanical_devices, holder.ivSecLib);
                break;
            case ModelDirKey.HANDLE:
                ImageUtils.showImage(R.mipmap.handle, holder.ivSecLib);
                break;
            case ModelDirKey.E_HANDLE:
                ImageUtils.showImage(R.mipmap.handle, holder.ivSecLib);
                break;
            case ModelDirKey.HAND_TOOLS:
                ImageUtils.showImage(R.mipmap.hand_tools, holder.ivSecLib);
                break;
            case ModelDirKey.E_HAND_TOOLS:
                ImageUtils.showImage(R.mipmap.hand_tools, holder.ivSecLib);
                break;
            case ModelDirKey.HOLDER:
                ImageUtils.showImage(R.mipmap.holder, holder.ivSecLib);
                break;
            case ModelDirKey.E_HOLDER:
                ImageUtils.showImage(R.mipmap.holder, holder.ivSecLib);
                break;
            case ModelDirKey.CLIP:
                ImageUtils.showImage(R.mipmap.clip, holder.ivSecLib);
                break;
            case ModelDirKey.E_CLIP:
                ImageUtils.showImage(R.mipmap.clip, holder.ivSecLib);
                break;
            case ModelDirKey.CHAIN:
                ImageUtils.showImage(R.mipmap.chain, holder.ivSecLib);
                break;
            // Example trace: a row whose name equals ModelDirKey.E_CHAIN skips the CHAIN label,
            // matches here, and calls showImage with R.mipmap.chain and the row's ImageView. That
            // is the same call CHAIN makes, so both spellings of the category look identical.
            case ModelDirKey.E_CHAIN:
                ImageUtils.showImage(R.mipmap.chain, holder.ivSecLib);
                break;
            case ModelDirKey.ALPHABET:
                ImageUtils.showImage(R.mipmap.alphabet, holder.ivSecLib);
                break;
            case ModelDirKey.E_ALPHABET:
                ImageUtils.showImage(R.mipmap.alphabet, holder.ivSecLib);
                break;
            case ModelDirKey.MATH:
                ImageUtils.showImage(R.mipmap.math, holder.ivSecLib);
                break;
            case ModelDirKey.E_MATH:
                ImageUtils.showImage(R.mipmap.math, holder.ivSecLib);
                break;
            // The mipmap name does not always follow the constant name. Both ART_S labels load
            // R.mipmap.e_art, so searching the resources for an art_s image finds nothing.
            case ModelDirKey.ART_S:
                ImageUtils.showImage(R.mipmap.e_art, holder.ivSecLib);
                break;
            case ModelDirKey.E_ART_S:
                ImageUtils.showImage(R.mipmap.e_art, holder.ivSecLib);
                break;
            case ModelDirKey.PHYSICS:
                ImageUtils.showImage(R.mipmap.physics, holder.ivSecLib);
                break;
            case ModelDirKey.E_PHYSICS:
                ImageUtils.showImage(R.mipmap.physics, holder.ivSecLib);
                break;
            case ModelDirKey.CHEMISTRY:
                ImageUtils.showImage(R.mipmap.chemistry, holder.ivSecLib);
                break;
            case ModelDirKey.E_CHEMISTRY:
                ImageUtils.showImage(R.mipmap.chemistry, holder.ivSecLib);
                break;
            case ModelDirKey.ASTRONOMY_GEOGRAPHY:
                ImageUtils.showImage(R.mipmap.astronomy_geography, holder.ivSecLib);
                break;
            case ModelDirKey.E_ASTRONOMY_GEOGRAPHY:
                ImageUtils.showImage(R.mipmap.astronomy_geography, holder.ivSecLib);
                break;
            case ModelDirKey.BIOMEDICINE:
                ImageUtils.showImage(R.mipmap.biomedicine, holder.ivSecLib);
                break;
            case ModelDirKey.E_BIOMEDICINE:
                ImageUtils.showImage(R.mipmap.biomedicine, holder.ivSecLib);
                break;
            case ModelDirKey.CARTOON:
                ImageUtils.showImage(R.mipmap.cartoon, holder.ivSecLib);
                break;
            case ModelDirKey.E_CARTOON:
                ImageUtils.showImage(R.mipmap.cartoon, holder.ivSecLib);
                break;
            case ModelDirKey.ROBOT:
                ImageUtils.showImage(R.mipmap.robot, holder.ivSecLib);
                break;
            case ModelDirKey.E_ROBOT:
                ImageUtils.showImage(R.mipmap.robot, holder.ivSecLib);
                break;
            // FILE_ROLE maps to R.mipmap.film_role, and NATIONS_RELIGION maps to
            // R.mipmap.nation_religion. A rename on either side has to follow these resource
            // names, not the constant names.
            case ModelDirKey.FILE_ROLE:
                ImageUtils.showImage(R.mipmap.film_role, holder.ivSecLib);
                break;
            case ModelDirKey.E_FILE_ROLE:
                ImageUtils.showImage(R.mipmap.film_role, holder.ivSecLib);
                break;
            case ModelDirKey.NATIONS_RELIGION:
                ImageUtils.showImage(R.mipmap.nation_religion, holder.ivSecLib);
                break;
            case ModelDirKey.E_NATIONS_RELIGION:
                ImageUtils.showImage(R.mipmap.nation_religion, holder.ivSecLib);
                break;
            case ModelDirKey.REALISM:
                ImageUtils.showImage(R.mipmap.realism, holder.ivSecLib);
                break;
            case ModelDirKey.E_REALISM:
                ImageUtils.showImage(R.mipmap.realism, holder.ivSecLib);
                break;
            case ModelDirKey.ANIMAL:
                ImageUtils.showImage(R.mipmap.animal, holder.ivSecLib);
                break;
            case ModelDirKey.E_ANIMAL:
                ImageUtils.showImage(R.mipmap.animal, holder.ivSecLib);
                break;
            case ModelDirKey.AQUATIC_ORGANISM:
                ImageUtils.showImage(R.mipmap.aquatic_organism, holder.ivSecLib);
                break;
            case ModelDirKey.E_AQUATIC_ORGANISM:
                ImageUtils.showImage(R.mipmap.aquatic_organism, holder.ivSecLib);
                break;
            case ModelDirKey.OTHER_CREATURE:
                ImageUtils.showImage(R.mipmap.other_creature, holder.ivSecLib);
                break;
            case ModelDirKey.E_OTHER_CREATURE:
                ImageUtils.showImage(R.mipmap.other_creature, holder.ivSecLib);
                break;
            case ModelDirKey.PLANTS:
                ImageUtils.showImage(R.mipmap.plants, holder.ivSecLib);
                break;
            case ModelDirKey.E_PLANTS:
                ImageUtils.showImage(R.mipmap.plants, holder.ivSecLib);
                break;
            case ModelDirKey.BIRDS:
                ImageUtils.showImage(R.mipmap.birds, holder.ivSecLib);
                break;
            case ModelDirKey.E_BIRDS:
                ImageUtils.showImage(R.mipmap.birds, holder.ivSecLib);
                break;
            case ModelDirKey.INSECTS:
                ImageUtils.showImage(R.mipmap.insects, holder.ivSecLib);
                break;
            case ModelDirKey.E_INSECTS:
                ImageUtils.showImage(R.mipmap.insects, holder.ivSecLib);
                break;
            case ModelDirKey.VESSEL:
                ImageUtils.showImage(R.mipmap.vessel, holder.ivSecLib);
                break;
            case ModelDirKey.E_VESSEL:
                ImageUtils.showImage(R.mipmap.vessel, holder.ivSecLib);
                break;
            case ModelDirKey.DECORATION:
                ImageUtils.showImage(R.mipmap.decoration, holder.ivSecLib);
                break;
            case ModelDirKey.E_DECORATION:
                ImageUtils.showImage(R.mipmap.decoration, holder.ivSecLib);
                break;
            case ModelDirKey.FURNITURE:
                ImageUtils.showImage(R.mipmap.furniture, holder.ivSecLib);
                break;
            case ModelDirKey.E_FURNITURE:
                ImageUtils.showImage(R.mipmap.furniture, holder.ivSecLib);
                break;
            case ModelDirKey.BATH_SUPPLIES:
                ImageUtils.showImage(R.mipmap.bath_supplies, holder.ivSecLib);
                break;
            case ModelDirKey.E_BATH_SUPPLIES:
                ImageUtils.showImage(R.mipmap.bath_supplies, holder.ivSecLib);
                break;
            case ModelDirKey.KITCHEN:
                ImageUtils.showImage(R.mipmap.kitchen, holder.ivSecLib);
                break;
            case ModelDirKey.E_KITCHEN:
                ImageUtils.showImage(R.mipmap.kitchen, holder.ivSecLib);
                break;
            case ModelDirKey.LIVINGROOM:
                ImageUtils.showImage(R.mipmap.livingroom, holder.ivSecLib);
                break;
            case ModelDirKey.E_LIVINGROOM:
                ImageUtils.showImage(R.mipmap.livingroom, holder.ivSecLib);
                break;
            case ModelDirKey.APPLIANCE:
                ImageUtils.showImage(R.mipmap.appliance, holder.ivSecLib);
                break;
            case ModelDirKey.E_APPLIANCE:
                ImageUtils.showImage(R.mipmap.appliance, holder.ivSecLib);
                break;
            case ModelDirKey.HOOK:
                ImageUtils.showImage(R.mipmap.hook, holder.ivSecLib);
                break;
            case ModelDirKey.E_HOOK:
                ImageUtils.showImage(R.mipmap.hook, holder.ivSecLib);
                break;
            case ModelDirKey.BEDROOM:
                ImageUtils.showImage(R.mipmap.bedroom, holder.ivSecLib);
                break;
            case ModelDirKey.E_BEDROOM:
                ImageUtils.showImage(R.mipmap.bedroom, holder.ivSecLib);
                break;
            // DIY has only one label, with no E_DIY beside it. Only a name equal to
            // ModelDirKey.DIY gets the diy icon, and any other spelling of that category reaches
            // default.
            case ModelDirKey.DIY:
                ImageUtils.showImage(R.mipmap.diy, holder.ivSecLib);
                break;
            case ModelDirKey.MUSICAL_INSTRUMENT:
                ImageUtils.showImage(R.mipmap.musical_instrument, holder.ivSecLib);
                break;
            case ModelDirKey.E_MUSICAL_INSTRUMENT:
                ImageUtils.showImage(R.mipmap.musical_instrument, holder.ivSecLib);
                break;
            case ModelDirKey.AUTOMATION:
                ImageUtils.showImage(R.mipmap.automation, holder.ivSecLib);
                break;
            case ModelDirKey.E_AUTOMATION:
                ImageUtils.showImage(R.mipmap.automation, holder.ivSecLib);
                break;
            case ModelDirKey.OTHER:
                ImageUtils.showImage(R.mipmap.other, holder.ivSecLib);
                break;
            case ModelDirKey.E_OTHER:
                ImageUtils.showImage(R.mipmap.other, holder.ivSecLib);
                break;
            case ModelDirKey.SPORTS_OUTDOORS:
                ImageUtils.showImage(R.mipmap.sports_outdoors, holder.ivSecLib);
                break;
            case ModelDirKey.E_SPORTS_OUTDOORS:
                ImageUtils.showImage(R.mipmap.sports_outdoors, holder.ivSecLib);
                break;
            case ModelDirKey.INTERACTION:
                ImageUtils.showImage(R.mipmap.interaction, holder.ivSecLib);
                break;
            case ModelDirKey.E_INTERACTION:
                ImageUtils.showImage(R.mipmap.interaction, holder.ivSecLib);
                break;
            case ModelDirKey.LOGO:
                ImageUtils.showImage(R.mipmap.logo, holder.ivSecLib);
                break;
            case ModelDirKey.E_LOGO:
                ImageUtils.showImage(R.mipmap.logo, holder.ivSecLib);
                break;
            case ModelDirKey.COINS_BADGES:
                ImageUtils.showImage(R.mipmap.coins_badges, holder.ivSecLib);
                break;
            case ModelDirKey.E_COINS_BADGES:
                ImageUtils.showImage(R.mipmap.coins_badges, holder.ivSecLib);
                break;
            case ModelDirKey.SCULPTURE:
                ImageUtils.showImage(R.mipmap.sculpture, holder.ivSecLib);
                break;
            case ModelDirKey.E_SCULPTURE:
                ImageUtils.showImage(R.mipmap.sculpture, holder.ivSecLib);
                break;
            case ModelDirKey.MATHEMATIC_ART:
                ImageUtils.showImage(R.mipmap.mathematic_art, holder.ivSecLib);
                break;
            case ModelDirKey.E_MATHEMATIC_ART:
                ImageUtils.showImage(R.mipmap.mathematic_art, holder.ivSecLib);
                break;
            case ModelDirKey.ART_2D:
                ImageUtils.showImage(R.mipmap.art_2d, holder.ivSecLib);
                break;
            case ModelDirKey.E_ART_2D:
                ImageUtils.showImage(R.mipmap.art_2d, holder.ivSecLib);
                break;
            case ModelDirKey.AIRCRAFT:
                ImageUtils.showImage(R.mipmap.aircraft, holder.ivSecLib);
                break;
            case ModelDirKey.E_AIRCRAFT:
                ImageUtils.showImage(R.mipmap.aircraft, holder.ivSecLib);
                break;
            case ModelDirKey.BOAT:
                ImageUtils.showImage(R.mipmap.boat, holder.ivSecLib);
                break;
            case ModelDirKey.E_BOAT:
                ImageUtils.showImage(R.mipmap.boat, holder.ivSecLib);
                break;
            case ModelDirKey.DOLL:
                ImageUtils.showImage(R.mipmap.doll, holder.ivSecLib);
                break;
            case ModelDirKey.E_DOLL:
                ImageUtils.showImage(R.mipmap.doll, holder.ivSecLib);
                break;
            case ModelDirKey.TOY_GUN:
                ImageUtils.showImage(R.mipmap.toy_gun, holder.ivSecLib);
                break;
            case ModelDirKey.E_TOY_GUN:
                ImageUtils.showImage(R.mipmap.toy_gun, holder.ivSecLib);
                break;
            case ModelDirKey.ARROW:
                ImageUtils.showImage(R.mipmap.arrow, holder.ivSecLib);
                break;
            case ModelDirKey.E_ARROW:
                ImageUtils.showImage(R.mipmap.arrow, holder.ivSecLib);
                break;
            case ModelDirKey.SWORD:
                ImageUtils.showImage(R.mipmap.sword, holder.ivSecLib);
                break;
            case ModelDirKey.E_SWORD:
                ImageUtils.showImage(R.mipmap.sword, holder.ivSecLib);
                break;
            case ModelDirKey.WEAPON:
                ImageUtils.showImage(R.mipmap.weapon, holder.ivSecLib);
                break;
            case ModelDirKey.E_WEAPON:
                ImageUtils.showImage(R.mipmap.weapon, holder.ivSecLib);
                break;
            case ModelDirKey.EDUCATIONAL_TOY:
                ImageUtils.showImage(R.mipmap.educational_toy, holder.ivSecLib);
                break;
            case ModelDirKey.E_EDUCATIONAL_TOY:
                ImageUtils.showImage(R.mipmap.educational_toy, holder.ivSecLib);
                break;
            case ModelDirKey.PUZZLES:
                ImageUtils.showImage(R.mipmap.puzzles, holder.ivSecLib);
                break;
            case ModelDirKey.E_PUZZLES:
                ImageUtils.showImage(R.mipmap.puzzles, holder.ivSecLib);
                break;
            case ModelDirKey.CHESS:
                ImageUtils.showImage(R.mipmap.chess, holder.ivSecLib);
                break;
            case ModelDirKey.E_CHESS:
                ImageUtils.showImage(R.mipmap.chess, holder.ivSecLib);
                break;
            case ModelDirKey.PROP:
                ImageUtils.showImage(R.mipmap.prop, holder.ivSecLib);
                break;
            case ModelDirKey.E_PROP:
                ImageUtils.showImage(R.mipmap.prop, holder.ivSecLib);
                break;
            case ModelDirKey.TOY_CAR:
                ImageUtils.showImage(R.mipmap.toy_car, holder.ivSecLib);
                break;
            case ModelDirKey.E_TOY_CAR:
                ImageUtils.showImage(R.mipmap.toy_car, holder.ivSecLib);
                break;
            case ModelDirKey.BUILDING_BLOCK:
                ImageUtils.showImage(R.mipmap.building_block, holder.ivSecLib);
                break;
            case ModelDirKey.E_BUILDING_BLOCK:
                ImageUtils.showImage(R.mipmap.building_block, holder.ivSecLib);
                break;
            case ModelDirKey.ACCESSORIES:
                ImageUtils.showImage(R.mipmap.accessories, holder.ivSecLib);
                break;
            case ModelDirKey.E_ACCESSORIES:
                ImageUtils.showImage(R.mipmap.accessories, holder.ivSecLib);
                break;
            case ModelDirKey.PRINTING_TEST_3D:
                ImageUtils.showImage(R.mipmap.printing_test_3d, holder.ivSecLib);
                break;
            case ModelDirKey.E_PRINTING_TEST_3D:
                ImageUtils.showImage(R.mipmap.printing_test_3d, holder.ivSecLib);
                break;
            case ModelDirKey.PRINTER_3D:
                ImageUtils.showImage(R.mipmap.printer_3d, holder.ivSecLib);
                break;
            case ModelDirKey.E_PRINTER_3D:
                ImageUtils.showImage(R.mipmap.printer_3d, holder.ivSecLib);
                break;
            case ModelDirKey.EXTRUDER:
                ImageUtils.showImage(R.mipmap.extruder, holder.ivSecLib);
                break;
            case ModelDirKey.E_EXTRUDER:
                ImageUtils.showImage(R.mipmap.extruder, holder.ivSecLib);
                break;
            case ModelDirKey.CLOTHING:
                ImageUtils.showImage(R.mipmap.clothing, holder.ivSecLib);
                break;
            case ModelDirKey.E_CLOTHING:
                ImageUtils.showImage(R.mipmap.clothing, holder.ivSecLib);
                break;
            case ModelDirKey.PENDANT:
                ImageUtils.showImage(R.mipmap.pendant, holder.ivSecLib);
                break;
            case ModelDirKey.E_PENDANT:
                ImageUtils.showImage(R.mipmap.pendant, holder.ivSecLib);
                break;
            case ModelDirKey.BRACELET:
                ImageUtils.showImage(R.mipmap.bracelet, holder.ivSecLib);
                break;
            case ModelDirKey.E_BRACELET:
                ImageUtils.showImage(R.mipmap.bracelet, holder.ivSecLib);
                break;
            case ModelDirKey.HEADWEAR:
                ImageUtils.showImage(R.mipmap.headwear, holder.ivSecLib);
                break;
            case ModelDirKey.E_HEADWEAR:
                ImageUtils.showImage(R.mipmap.headwear, holder.ivSecLib);
                break;
            case ModelDirKey.SHOES:
                ImageUtils.showImage(R.mipmap.shoes, holder.ivSecLib);
                break;
            case ModelDirKey.E_SHOES:
                ImageUtils.showImage(R.mipmap.shoes, holder.ivSecLib);
                break;
            case ModelDirKey.GADGETS:
                ImageUtils.showImage(R.mipmap.gadgets, holder.ivSecLib);
                break;
            case ModelDirKey.E_GADGETS:
                ImageUtils.showImage(R.mipmap.gadgets, holder.ivSecLib);
                break;
            case ModelDirKey.PAD_HOLDER:
                ImageUtils.showImage(R.mipmap.pad_holder, holder.ivSecLib);
                break;
            case ModelDirKey.E_PAD_HOLDER:
                ImageUtils.showImage(R.mipmap.pad_holder, holder.ivSecLib);
                break;
            case ModelDirKey.DIGITAL_ACCESSORIES:
                ImageUtils.showImage(R.mipmap.digital_accessories, holder.ivSecLib);
                break;
            case ModelDirKey.E_DIGITAL_ACCESSORIES:
                ImageUtils.showImage(R.mipmap.digital_accessories, holder.ivSecLib);
                break;
            case ModelDirKey.COMPUTER:
                ImageUtils.showImage(R.mipmap.computer, holder.ivSecLib);
                break;
            case ModelDirKey.E_COMPUTER:
                ImageUtils.showImage(R.mipmap.computer, holder.ivSecLib);
                break;
            case ModelDirKey.CAMERA:
                ImageUtils.showImage(R.mipmap.camera, holder.ivSecLib);
                break;
            case ModelDirKey.E_CAMERA:
                ImageUtils.showImage(R.mipmap.camera, holder.ivSecLib);
                break;
            case ModelDirKey.PHONE_COVER:
                ImageUtils.showImage(R.mipmap.phone_cover, holder.ivSecLib);
                break;
            case ModelDirKey.E_PHONE_COVER:
                ImageUtils.showImage(R.mipmap.phone_cover, holder.ivSecLib);
                break;
            case ModelDirKey.INFRASTRUCTURE:
                ImageUtils.showImage(R.mipmap.infrastructure, holder.ivSecLib);
                break;
            case ModelDirKey.E_INFRASTRUCTURE:
                ImageUtils.showImage(R.mipmap.infrastructure, holder.ivSecLib);
                break;
            case ModelDirKey.CASTLE:
                ImageUtils.showImage(R.mipmap.castle, holder.ivSecLib);
                break;
            case ModelDirKey.E_CASTLE:
                ImageUtils.showImage(R.mipmap.castle, holder.ivSecLib);
                break;
            case ModelDirKey.BRIDGE:
                ImageUtils.showImage(R.mipmap.bridge, holder.ivSecLib);
                break;
            case ModelDirKey.E_BRIDGE:
                ImageUtils.showImage(R.mipmap.bridge, holder.ivSecLib);
                break;
            case ModelDirKey.SPECIAL_BUILDING:
                ImageUtils.showImage(R.mipmap.special_building, holder.ivSecLib);
                break;
            case ModelDirKey.E_SPECIAL_BUILDING:
                ImageUtils.showImage(R.mipmap.special_building, holder.ivSecLib);
                break;
            case ModelDirKey.LANDMARK_BUILDING:
                ImageUtils.showImage(R.mipmap.landmark_building, holder.ivSecLib);
                break;
            case ModelDirKey.E_LANDMARK_BUILDING:
                ImageUtils.showImage(R.mipmap.landmark_building, holder.ivSecLib);
                break;
            case ModelDirKey.MANSION:
                ImageUtils.showImage(R.mipmap.mansion, holder.ivSecLib);
                break;
            case ModelDirKey.E_MANSION:
                ImageUtils.showImage(R.mipmap.mansion, holder.ivSecLib);
                break;
            // Reached for any name equal to none of the labels above. That includes categories
            // present in the data but missing here, and a second spelling of DIY. The row still
            // shows its text from the earlier setText call; only the icon step changes, from
            // showImage to resetImage.
            default:
                // 0 is not a valid Android resource ID, so this call names no mipmap. Passing the
                // same ImageView as the other cases keeps the outcome on the row being bound.
                ImageUtils.resetImage(0, holder.ivSecLib);
                // As the last statement of the last group, this break changes nothing today. If a
                // case is ever added below default, the break keeps unmatched names from falling
                // into it.
                break;

        }

    }

    @Override
    public int getItemCount() {
        // The count is read from the live list, so an empty list gives zero rows, and
        // onBindViewHolder is then never called. A null list passed to the constructor throws
        // NullPointerException here.
        return modelLibDirs.size();
    }

    /**
     * Caches the row's two child views once per holder, so each bind writes to them without
     * searching the view tree again. The class is non-static, so every holder also keeps a
     * reference to its adapter.
     */
    class SecLibHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private so the enclosing adapter can write to it directly. It is set once in the
         * constructor and never reassigned.
         */
        ImageView ivSecLib;
        TextView tvSecLib;

        public SecLibHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout has no view with that ID. A renamed or
            // missing ID therefore fails with a NullPointerException at the first bind, not here.
            ivSecLib = itemView.findViewById(R.id.iv_sec_lib);
            tvSecLib = itemView.findViewById(R.id.tv_sec_lib);
        }
    }
}
