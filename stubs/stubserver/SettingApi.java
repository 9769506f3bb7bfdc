// Stand-in school server: the paths of the classroom settings (small-class mode).
package stubserver;

class SettingApi {
    void register(SchoolServer server) {
    }
}
