/*
 * Builds the resource tree as resources are constructed. Each resource derives its uri from its
 * parent's uri and adds itself to the parent's children, and accept then walks the tree
 * depth-first from any node.
 */
package br.ufsc.bridge.pec.backend.common.recursos;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the resource tree (module.Resources). Its uri is the path of names from the root, e.g.
 * "/agenda/agendar"; a resource registers itself as a child of its parent.
 */
public class Resource {

    private final String uri;

    private final String name;

    private final List<Resource> children = new ArrayList<>();

    public Resource(Resource parent, String name) {
        // E.g. a root named "agenda" gets "/agenda", and its child "agendar" gets
        // "/agenda/agendar".
        this.uri = (parent != null ? parent.uri : "") + "/" + name;
        this.name = name;
        if (parent != null) {
            // The child joins the parent before its own constructor ends; nothing here ever
            // removes a child.
            parent.children.add(this);
        }
    }

    public String uri() {
        return this.uri;
    }

    /**
     * The resource's own name, the last segment of its uri: a profile's resources are given as the path of these
     * labels, e.g. "listaAtendimento/atendimento".
     */
    public String label() {
        return this.name;
    }

    /**
     * Visits this resource, then its children in the order they were made.
     */
    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
        this.children.forEach(child -> child.accept(visitor));
    }

    @Override
    public String toString() {
        return this.uri;
    }
}
