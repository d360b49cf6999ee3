// plus.bridge.execSync(feature, action, args) over the runtime's Java object window.plusBridge;
// the feature's answer (JSON text) comes back parsed.
window.plus = window.plus || {};
plus.bridge = {
    execSync: function (feature, action, args) {
        var r = window.plusBridge.execSync(feature, action, JSON.stringify(args || []));
        try { return JSON.parse(r); } catch (e) { return r; }
    }
};
