/*
 * Rewrites each named class file in place: ASM reads the file and hands every member to a writer,
 * except methods whose name equals the first argument, and the written bytes then replace the
 * file's old contents.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassVisitor;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.MethodVisitor;
import jdk.internal.org.objectweb.asm.Opcodes;

/**
 * Build step: android-all holds the framework's hidden methods, which the public SDK that this code
 * was written against leaves out; Context.getUser() among them clashes with the app's own getUser().
 * Usage: StripHidden METHOD CLASSFILE... removes that method from the given class files, which the
 * build puts before android-all on the compile class path only.
 */
public class StripHidden {
    public static void main(String[] args) throws Exception {
        // The loop starts at 1 because args[0] is the method name; with no file arguments nothing
        // is read or written.
        for (int i = 1; i < args.length; i++) {
            Path file = Paths.get(args[i]);
            // With flags 0, no frames or stack sizes are recomputed; dropping whole methods leaves
            // the other methods' bytecode unchanged.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM8, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String signature,
                                                 String[] exceptions) {
                    // Returning null drops the method, so every overload with that name goes,
                    // whatever its descriptor or access.
                    return name.equals(args[0]) ? null : super.visitMethod(access, name, desc, signature, exceptions);
                }
            }, 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
