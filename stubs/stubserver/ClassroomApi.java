// Stand-in school server: the paths of the class list (list, delete, copy, archive, recovery, status).
package stubserver;

class ClassroomApi {
    void register(SchoolServer server) {
    }
}
