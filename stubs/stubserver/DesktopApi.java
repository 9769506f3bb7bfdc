// Stand-in school server: the paths of the classroom desktop (desktops, tasks, send, lock, withdraw).
package stubserver;

class DesktopApi {
    void register(SchoolServer server) {
    }
}
