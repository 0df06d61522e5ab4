// gmavenplus script (binding: project, log), phase generate-sources.
// The sources stay where they are. What is compiled is src/main/java less the paths that the pom's
// <staged.out> property lists (one "path # why" a line: folders not yet built, files that stay out),
// and stubs/ less stubs/server/, laid as links under target/staged-src, plus the generated R classes.
// stubs/server/ (stand-ins of servers, used by the start and the tests) is a test source root.
import java.nio.file.Files

def base = project.basedir
def src = new File(base, 'src/main/java')
def out = (project.properties['staged.out'] ?: '').readLines()*.replaceAll(/#.*/, '')*.trim().findAll { it }
def staged = new File(project.build.directory, 'staged-src')
staged.deleteDir()
def stubs = new File(base, 'stubs')
int n = 0
def lay = { File root, Closure skip ->
  root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (skip(rel)) return
    def link = new File(staged, rel)
    link.parentFile.mkdirs()
    Files.createSymbolicLink(link.toPath(), f.toPath())
    n++
  }
}
lay(src) { rel -> out.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) } }
if (stubs.exists()) lay(stubs) { rel -> rel.startsWith('server/') }
project.compileSourceRoots.remove(src.path)
project.addCompileSourceRoot(staged.path)
project.addTestCompileSourceRoot(new File(stubs, 'server').path)
log.info("staged: ${n} files built, ${out.size()} paths left out")
