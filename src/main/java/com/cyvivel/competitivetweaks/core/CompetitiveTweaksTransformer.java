/*
 * Rewrites the bytecode of chosen classes as they load so that game and mod methods call into
 * Hooks. transform reads each class into an ASM tree, picks one patch routine by class name, and
 * writes the class out again only when that routine reports a change. Each routine finds methods
 * or call sites by name, descriptor or a nearby instruction pattern. It then splices in an
 * InsnList that loads locals by fixed slot, calls a static Hooks method and branches on the
 * result. Two helpers skip labels, line numbers and frames so that pattern checks see only real
 * instructions.
 */
package com.cyvivel.competitivetweaks.core;

import cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import cpw.mods.fml.relauncher.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class CompetitiveTweaksTransformer implements IClassTransformer, Opcodes {

    /**
     * Internal name with slashes, as ASM expects for a method owner; every injected call targets a
     * static method here.
     */
    private static final String HOOKS = "com/cyvivel/competitivetweaks/core/Hooks";

    @Override
    public byte[] transform( String name, String transformedName, byte[] bytes ) {
        // A null array is passed through as null, since there is no class to parse.
        if( bytes == null ) {
            return null;
        }

        boolean changed = false;
        ClassNode node = new ClassNode();
        // Flags 0 keep frames and debug info in the tree, so the untouched parts of a patched
        // class are written back as they were read.
        new ClassReader( bytes ).accept( node, 0 );

        if( "net.minecraft.block.Block".equals( transformedName ) ) {
            changed = patchBlock( node );
        } else if( "net.minecraft.block.BlockMobSpawner".equals( transformedName ) ) {
            changed = patchSpawner( node );
        } else if( "net.minecraft.item.ItemBlock".equals( transformedName ) ) {
            changed = patchItemBlock( node );
        } else if( "mods.tinker.tconstruct.items.tools.Rapier".equals( transformedName ) || "mods.tinker.tconstruct.items.tools.Rapier".equals( name ) ) {
            changed = patchRapier( node );
        } else if( "mods.tinker.tconstruct.library.tools.ToolCore".equals( transformedName ) || "mods.tinker.tconstruct.library.tools.ToolCore".equals( name ) ) {
            changed = patchTooltips( node );
        } else if( "micdoodle8.mods.galacticraft.core.entities.GCCorePlayerMP".equals( transformedName ) || "micdoodle8.mods.galacticraft.core.entities.GCCorePlayerMP".equals( name ) ) {
            changed = patchGalacticraftPlayer( node );
        } else if( "micdoodle8.mods.galacticraft.core.entities.GCCoreEntityMeteor".equals( transformedName ) || "micdoodle8.mods.galacticraft.core.entities.GCCoreEntityMeteor".equals( name ) ) {
            changed = patchGalacticraftMeteor( node );
        } else if( "micdoodle8.mods.galacticraft.core.util.WorldUtil".equals( transformedName ) || "micdoodle8.mods.galacticraft.core.util.WorldUtil".equals( name ) ) {
            changed = patchGalacticraftWorldUtil( node );
        } else if( "micdoodle8.mods.galacticraft.core.network.GCCorePacketHandlerServer".equals( transformedName ) || "micdoodle8.mods.galacticraft.core.network.GCCorePacketHandlerServer".equals( name ) ) {
            changed = patchGalacticraftPacketHandler( node );
        }

        // Unmatched classes, and matched classes where no pattern was found, keep their original
        // bytes and skip the cost of a rewrite.
        if( !changed ) {
            return bytes;
        }

        System.out.println( "[CompetitiveTweaks] Patched " + transformedName );
        // COMPUTE_MAXS recomputes max stack and locals, which the injected code raises, for
        // example through the DUP in the pick-block and placement patches.
        ClassWriter writer = new ClassWriter( ClassWriter.COMPUTE_MAXS );
        node.accept( writer );
        return writer.toByteArray();
    }

    /**
     * Maps the method's runtime name through the FML remapper using its owner and descriptor, so a
     * method can be recognised under either naming scheme.
     */
    private static String mappedName( ClassNode owner, MethodNode method ) {
        return FMLDeobfuscatingRemapper.INSTANCE.mapMethodName( owner.name, method.name, method.desc );
    }

    /**
     * True when the raw or the mapped name equals either given name; when both given names are the
     * same, as with removeBlockByPlayer, only one name is tried.
     */
    private static boolean isMethod( ClassNode owner, MethodNode method, String mcpName, String srgName ) {
        String mapped = mappedName( owner, method );
        return mcpName.equals( method.name ) || srgName.equals( method.name ) || mcpName.equals( mapped ) || srgName.equals( mapped );
    }

    /**
     * Adds early-exit prologues to three methods. Every patch assumes the fixed local slots it
     * loads hold a reference or an int as listed, so a changed signature would fail verification.
     */
    private static boolean patchBlock( ClassNode node ) {
        boolean changed = false;
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;

            if( isMethod( node, method, "removeBlockByPlayer", "removeBlockByPlayer" ) ) {
                LabelNode normal = new LabelNode();
                InsnList code = new InsnList();
                code.add( new VarInsnNode( ALOAD, 0 ) );
                code.add( new VarInsnNode( ALOAD, 1 ) );
                code.add( new VarInsnNode( ALOAD, 2 ) );
                code.add( new VarInsnNode( ILOAD, 3 ) );
                code.add( new VarInsnNode( ILOAD, 4 ) );
                code.add( new VarInsnNode( ILOAD, 5 ) );
                // Pushes this, the references in slots 1 and 2 and the ints in slots 3 to 5, in
                // the order the hook's descriptor lists them.
                code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "handleSpawnerRemove", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;III)Z" ) );
                // A false result jumps to normal and runs the original body; a true result makes
                // the method return true without running it.
                code.add( new JumpInsnNode( IFEQ, normal ) );
                code.add( new InsnNode( ICONST_1 ) );
                code.add( new InsnNode( IRETURN ) );
                code.add( normal );
                // insert with no anchor puts the prologue at the head of the method, so it runs
                // before any original instruction.
                method.instructions.insert( code );
                changed = true;
            } else if( isMethod( node, method, "harvestBlock", "func_71893_a" ) ) {
                LabelNode normal = new LabelNode();
                InsnList code = new InsnList();
                code.add( new VarInsnNode( ALOAD, 0 ) );
                code.add( new VarInsnNode( ALOAD, 1 ) );
                code.add( new VarInsnNode( ALOAD, 2 ) );
                code.add( new VarInsnNode( ILOAD, 3 ) );
                code.add( new VarInsnNode( ILOAD, 4 ) );
                code.add( new VarInsnNode( ILOAD, 5 ) );
                code.add( new VarInsnNode( ILOAD, 6 ) );
                // Same pattern with a fourth int from slot 6; the method returns void, so a true
                // result ends it with a bare RETURN.
                code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "harvestSpawner", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;IIII)Z" ) );
                code.add( new JumpInsnNode( IFEQ, normal ) );
                code.add( new InsnNode( RETURN ) );
                code.add( normal );
                method.instructions.insert( code );
                changed = true;
            } else if( isMethod( node, method, "getPickBlock", "getPickBlock" ) ) {
                // Return the hook's stack when it is non-null, otherwise fall through to the original body
                LabelNode normal = new LabelNode();
                InsnList code = new InsnList();
                // Slot 1 is skipped: the hook gets this, slot 2 and the three ints in slots 3 to
                // 5.
                code.add( new VarInsnNode( ALOAD, 0 ) );
                code.add( new VarInsnNode( ALOAD, 2 ) );
                code.add( new VarInsnNode( ILOAD, 3 ) );
                code.add( new VarInsnNode( ILOAD, 4 ) );
                code.add( new VarInsnNode( ILOAD, 5 ) );
                code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "getSpawnerPickStack", "(Ljava/lang/Object;Ljava/lang/Object;III)Lunnamed/wm;" ) );
                // DUP keeps a copy so that the null test uses one and ARETURN the other; on null,
                // the jump reaches normal with the null copy still on the stack.
                code.add( new InsnNode( DUP ) );
                code.add( new JumpInsnNode( IFNULL, normal ) );
                code.add( new InsnNode( ARETURN ) );
                code.add( normal );
                // Drops that leftover null so the original body starts with the empty stack it was
                // compiled for.
                code.add( new InsnNode( POP ) );
                method.instructions.insert( code );
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Replaces the whole body of idPicked with a call to spawnerPickedId and returns its int, so
     * the method's arguments are ignored.
     */
    private static boolean patchSpawner( ClassNode node ) {
        boolean changed = false;
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            if( isMethod( node, method, "idPicked", "func_71922_a" ) ) {
                method.instructions.clear();
                // Handlers are cleared along with the code because their ranges point at labels
                // that are no longer in the list.
                method.tryCatchBlocks.clear();
                method.instructions.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "spawnerPickedId", "()I" ) );
                method.instructions.add( new InsnNode( IRETURN ) );
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Wraps every int return of placeBlockAt so that a nonzero result is reported to afterPlace,
     * without changing the value returned.
     */
    private static boolean patchItemBlock( ClassNode node ) {
        boolean changed = false;
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            if( !isMethod( node, method, "placeBlockAt", "placeBlockAt" ) ) {
                continue;
            }

            // Before each return, call the hook when the placement succeeded
            for( AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext() ) {
                // Inserting before the current node means the forward walk never revisits injected
                // code, and the injected code holds no IRETURN of its own.
                if( insn.getOpcode() == IRETURN ) {
                    LabelNode skip = new LabelNode();
                    InsnList code = new InsnList();
                    // IFEQ tests and uses up the copy, leaving the original result for the
                    // IRETURN, and a zero result skips the hook. Example: a return of 1 runs
                    // afterPlace with slots 1, 3, 4, 5 and 6, then returns 1.
                    code.add( new InsnNode( DUP ) );
                    code.add( new JumpInsnNode( IFEQ, skip ) );
                    code.add( new VarInsnNode( ALOAD, 1 ) );
                    code.add( new VarInsnNode( ALOAD, 3 ) );
                    code.add( new VarInsnNode( ILOAD, 4 ) );
                    code.add( new VarInsnNode( ILOAD, 5 ) );
                    code.add( new VarInsnNode( ILOAD, 6 ) );
                    code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "afterPlace", "(Ljava/lang/Object;Ljava/lang/Object;III)V" ) );
                    code.add( skip );
                    method.instructions.insertBefore( insn, code );
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Matches pierceArmor by raw name and descriptor only, without the remapper; the first match
     * gets a body that returns shouldRapierPierce, and the search stops there.
     */
    private static boolean patchRapier( ClassNode node ) {
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            if( "pierceArmor".equals( method.name ) && "()Z".equals( method.desc ) ) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.instructions.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "shouldRapierPierce", "()Z" ) );
                method.instructions.add( new InsnNode( IRETURN ) );
                return true;
            }
        }
        return false;
    }

    /**
     * Before every void return of a method named func_77624_a or addInformation, passes this and
     * the List in slot 3 to addRapierWarning, so the hook sees the list as the original body left
     * it.
     */
    private static boolean patchTooltips( ClassNode node ) {
        boolean changed = false;
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            if( !"func_77624_a".equals( method.name ) && !"addInformation".equals( method.name ) ) {
                continue;
            }

            for( AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext() ) {
                if( insn.getOpcode() == RETURN ) {
                    InsnList code = new InsnList();
                    code.add( new VarInsnNode( ALOAD, 0 ) );
                    code.add( new VarInsnNode( ALOAD, 3 ) );
                    code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "addRapierWarning", "(Ljava/lang/Object;Ljava/util/List;)V" ) );
                    method.instructions.insertBefore( insn, code );
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Scans every method of the class, and any call named getMeteorFrequency, whatever its owner
     * or descriptor, is followed by a call to filterMeteorFrequency.
     */
    private static boolean patchGalacticraftPlayer( ClassNode node ) {
        boolean changed = false;
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            for( AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext() ) {
                if( !( insn instanceof MethodInsnNode ) ) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) insn;
                if( "getMeteorFrequency".equals( call.name ) ) {
                    // Pass the returned frequency and the player through the hook
                    InsnList code = new InsnList();
                    code.add( new VarInsnNode( ALOAD, 0 ) );
                    // The call's double result stays on the stack as the hook's first argument and
                    // this is pushed as the second, so the hook's return takes the place of the
                    // value the original code goes on to use; this holds only if the matched call
                    // returns a double.
                    code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "filterMeteorFrequency", "(DLjava/lang/Object;)D" ) );
                    // Inserting after the current node means the walk next visits the injected
                    // ALOAD and hook call; the hook's name differs, so it is not matched again.
                    method.instructions.insert( insn, code );
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Finds the first call in any method whose arguments are an object, three doubles, a float and
     * two booleans, and patches it only when its last argument is pushed by a literal ICONST_1.
     */
    private static boolean patchGalacticraftMeteor( ClassNode node ) {
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            for( AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext() ) {
                if( !( insn instanceof MethodInsnNode ) ) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) insn;
                Type[] arguments = Type.getArgumentTypes( call.desc );
                if( arguments.length != 7 || arguments[0].getSort() != Type.OBJECT || arguments[1].getSort() != Type.DOUBLE || arguments[2].getSort() != Type.DOUBLE
                        || arguments[3].getSort() != Type.DOUBLE || arguments[4].getSort() != Type.FLOAT || arguments[5].getSort() != Type.BOOLEAN || arguments[6].getSort() != Type.BOOLEAN ) {
                    continue;
                }

                // Replace the constant "true" passed as the last argument with the hook's result
                AbstractInsnNode terrainDamageFlag = insn.getPrevious();
                // Labels, line numbers and frames report opcode -1, so walking back past negative
                // opcodes reaches the instruction that pushed the last argument.
                while( terrainDamageFlag != null && terrainDamageFlag.getOpcode() < 0 ) {
                    terrainDamageFlag = terrainDamageFlag.getPrevious();
                }
                if( terrainDamageFlag != null && terrainDamageFlag.getOpcode() == ICONST_1 ) {
                    // The hook call pushes one int just as ICONST_1 does, so the stack at the call
                    // keeps its shape; if that argument is a variable or any other value, the
                    // search moves on to the next call.
                    method.instructions.set( terrainDamageFlag, new MethodInsnNode( INVOKESTATIC, HOOKS, "isMeteorBlockDamageEnabled", "()Z" ) );
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Targets getSpaceStationRecipe when it takes a single int and returns an object type; an
     * array return has sort ARRAY and is not matched.
     */
    private static boolean patchGalacticraftWorldUtil( ClassNode node ) {
        boolean changed = false;
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            if( !"getSpaceStationRecipe".equals( method.name ) || Type.getArgumentTypes( method.desc ).length != 1 || Type.getArgumentTypes( method.desc )[0].getSort() != Type.INT
                    || Type.getReturnType( method.desc ).getSort() != Type.OBJECT ) {
                continue;
            }

            // Internal name of the declared return type; e.g. the descriptor (I)Lpkg/Recipe; gives
            // pkg/Recipe, which is used to cast the hook's Object result back.
            String returnType = Type.getReturnType( method.desc ).getInternalName();
            for( AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext() ) {
                if( insn.getOpcode() == ARETURN ) {
                    InsnList code = new InsnList();
                    code.add( new MethodInsnNode( INVOKESTATIC, HOOKS, "filterSpaceStationRecipe", "(Ljava/lang/Object;)Ljava/lang/Object;" ) );
                    // Without the cast, the verifier would reject returning a plain Object where
                    // the declared type is expected.
                    code.add( new TypeInsnNode( CHECKCAST, returnType ) );
                    method.instructions.insertBefore( insn, code );
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * In onPacketData, finds the branch guarded by a comparison against 15 and makes it jump past
     * its own body unless a recipe exists for the requested id and the player satisfies it. Only
     * the first branch that fits the whole pattern is patched.
     */
    private static boolean patchGalacticraftPacketHandler( ClassNode node ) {
        for( Object value : node.methods ) {
            MethodNode method = (MethodNode) value;
            if( !"onPacketData".equals( method.name ) ) {
                continue;
            }
            for( AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext() ) {
                // Each IF_ICMPNE is a candidate; its target label ends the code that runs when the
                // compared values are equal.
                if( !( insn instanceof JumpInsnNode ) || insn.getOpcode() != IF_ICMPNE ) {
                    continue;
                }
                AbstractInsnNode packetId = insn.getPrevious();
                while( packetId != null && packetId.getOpcode() < 0 ) {
                    packetId = packetId.getPrevious();
                }
                // Only a compare whose other operand is an IntInsnNode carrying 15 is used.
                if( !( packetId instanceof IntInsnNode ) || ( (IntInsnNode) packetId ).operand != 15 ) {
                    continue;
                }

                JumpInsnNode nextPacketType = (JumpInsnNode) insn;
                VarInsnNode packetReadoutStore = null;
                MethodInsnNode bindStation = null;
                MethodInsnNode getRecipe = null;
                MethodInsnNode matches = null;
                // Scans only the instructions between the compare and its target label and records
                // calls by name; readPacketData counts only if its result goes straight into a
                // local through ASTORE.
                for( AbstractInsnNode candidate = insn.getNext(); candidate != null && candidate != nextPacketType.label; candidate = candidate.getNext() ) {
                    if( !( candidate instanceof MethodInsnNode ) ) {
                        continue;
                    }
                    MethodInsnNode call = (MethodInsnNode) candidate;
                    if( "readPacketData".equals( call.name ) ) {
                        AbstractInsnNode store = nextMeaningful( candidate );
                        if( store instanceof VarInsnNode && store.getOpcode() == ASTORE ) {
                            packetReadoutStore = (VarInsnNode) store;
                        }
                    } else if( "bindSpaceStationToNewDimension".equals( call.name ) ) {
                        bindStation = call;
                    } else if( "getSpaceStationRecipe".equals( call.name ) ) {
                        getRecipe = call;
                    } else if( "matches".equals( call.name ) ) {
                        matches = call;
                    }
                }

                // All four markers must be present; otherwise this compare is skipped and the
                // search goes on.
                if( packetReadoutStore == null || bindStation == null || getRecipe == null || matches == null ) {
                    continue;
                }

                // The argument loaded just before bindSpaceStationToNewDimension must come from a
                // local, and that slot is reused as the player passed to matches.
                AbstractInsnNode playerLoad = previousMeaningful( bindStation );
                if( !( playerLoad instanceof VarInsnNode ) || playerLoad.getOpcode() != ALOAD ) {
                    continue;
                }

                // Skip to the next packet type unless a recipe exists for the requested id and the player matches it
                LabelNode haveRecipe = new LabelNode();
                InsnList code = new InsnList();
                // Reads element 0 of the stored array, casts it to Integer and unboxes it; an
                // element of any other type fails the cast at run time. Example: element 0 holding
                // 3 gives the int 3 as the recipe id.
                code.add( new VarInsnNode( ALOAD, packetReadoutStore.var ) );
                code.add( new InsnNode( ICONST_0 ) );
                code.add( new InsnNode( AALOAD ) );
                code.add( new TypeInsnNode( CHECKCAST, "java/lang/Integer" ) );
                code.add( new MethodInsnNode( INVOKEVIRTUAL, "java/lang/Integer", "intValue", "()I" ) );
                // Copies the opcode, owner and descriptor of the original getSpaceStationRecipe
                // call, so the new call resolves to the same target.
                code.add( new MethodInsnNode( getRecipe.getOpcode(), getRecipe.owner, getRecipe.name, getRecipe.desc ) );
                code.add( new InsnNode( DUP ) );
                // On null, the extra copy is popped before the jump, so the stack is empty at the
                // target label, as the original branch leaves it.
                code.add( new JumpInsnNode( IFNONNULL, haveRecipe ) );
                code.add( new InsnNode( POP ) );
                code.add( new JumpInsnNode( GOTO, nextPacketType.label ) );
                code.add( haveRecipe );
                code.add( new VarInsnNode( ALOAD, ( (VarInsnNode) playerLoad ).var ) );
                code.add( new InsnNode( ICONST_0 ) );
                // The recipe kept by the DUP, then the player and false, feed a copy of the
                // original matches call; a false result skips the body by jumping to the next
                // packet label.
                code.add( new MethodInsnNode( matches.getOpcode(), matches.owner, matches.name, matches.desc ) );
                code.add( new JumpInsnNode( IFEQ, nextPacketType.label ) );
                // Inserting right after the ASTORE runs the check as soon as the readout is
                // stored, before any of the branch's original work.
                method.instructions.insert( packetReadoutStore, code );
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first real instruction after the given one, skipping nodes with opcode -1, or
     * null at the end of the list.
     */
    private static AbstractInsnNode nextMeaningful( AbstractInsnNode instruction ) {
        AbstractInsnNode next = instruction.getNext();
        while( next != null && next.getOpcode() < 0 ) {
            next = next.getNext();
        }
        return next;
    }

    /**
     * Mirror of nextMeaningful that walks backwards, returning null at the start of the list.
     */
    private static AbstractInsnNode previousMeaningful( AbstractInsnNode instruction ) {
        AbstractInsnNode previous = instruction.getPrevious();
        while( previous != null && previous.getOpcode() < 0 ) {
            previous = previous.getPrevious();
        }
        return previous;
    }

}
