// Stand-in school server: the paths of screen-record playback (record list, files, viewing time).
package stubserver;

class RecordApi {
    void register(SchoolServer server) {
    }
}
