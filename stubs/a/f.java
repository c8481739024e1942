// Stand-in for the ffmpeg wrapper library's (obfuscated) listener interface a.f.
package a;

public interface f {

    // Called when the command finished successfully.
    void a();

    // Called with the progress so far, from 0 to 1.
    void a(float progress);

    // Called when the command failed or could not be started.
    void b();
}
