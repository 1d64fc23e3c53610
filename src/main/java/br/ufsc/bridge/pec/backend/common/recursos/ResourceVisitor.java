/*
 * One callback per node, so a lambda can walk the tree.
 */
package br.ufsc.bridge.pec.backend.common.recursos;

/**
 * Called for each resource of a walk over the resource tree.
 */
@FunctionalInterface
public interface ResourceVisitor {

    void visit(Resource resource);
}
