package unnamed

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Returns a corresponding instance of [java.lang.Class] for the given [KClass],
 * with primitive types mapped to their wrapper classes
 */

@Suppress("Annotator")
public val <T : Any> KClass<T>.java: Class<T>
    @Suppress("UNCHECKED_CAST")
    get(): Class<T> {
        // Expects the KClass to be a ClassReference, as a ::class literal gives.
        var jClass = (this as ClassReference).jClass
        // Primitive classes such as Int::class map to their boxed types, so Int::class.java here
        // yields java.lang.Integer.
        if (jClass.isPrimitive) {
            jClass = when (jClass.name) {
                "long" -> java.lang.Long::class.javaObjectType
               "int" ->  java.lang.Integer::class.javaObjectType
               "short"-> java.lang.Short::class.javaObjectType
                "byte" ->java.lang.Byte::class.javaObjectType
                "float" ->java.lang.Float::class.javaObjectType
                "double" ->java.lang.Double::class.javaObjectType
                "boolean" ->java.lang.Boolean::class.javaObjectType
                "char" ->java.lang.Character::class.javaObjectType
                "void" ->java.lang.Void::class.java
                else -> jClass
            }
        }
        return jClass as Class<T>
    }
