// Stand-in school server: the paths of the teacher (register, permissions, remark, voice mode, log upload).
package stubserver;

class TeacherApi {
    void register(SchoolServer server) {
    }
}
