// Stand-in school server: the paths of creating and editing a classroom (classes, students, create, update).
package stubserver;

class CreateApi {
    void register(SchoolServer server) {
    }
}
