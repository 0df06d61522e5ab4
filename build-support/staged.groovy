// gmavenplus script (binding: project, log), phase generate-sources.
// The sources stay where they are. What is compiled is src/main/java less the paths that the pom's
// <staged.out> property lists (one "path #issue" a line: folders not yet built, files that stay out),
// laid as links under target/staged-src, plus stubs/ and the generated R classes.
import java.nio.file.Files

def base = project.basedir
def src = new File(base, 'src/main/java')
def out = (project.properties['staged.out'] ?: '').readLines()*.replaceAll(/#.*/, '')*.trim().findAll { it }
def staged = new File(project.build.directory, 'staged-src')
staged.deleteDir()
int n = 0
src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
  def rel = src.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
  if (out.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
  def link = new File(staged, rel)
  link.parentFile.mkdirs()
  Files.createSymbolicLink(link.toPath(), f.toPath())
  n++
}
project.compileSourceRoots.remove(src.path)
project.addCompileSourceRoot(staged.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
log.info("staged: ${n} files built, ${out.size()} paths left out")
