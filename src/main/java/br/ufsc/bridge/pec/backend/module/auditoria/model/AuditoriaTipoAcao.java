/*
 * Kinds of audited action, each holding a fixed description that getDescription returns unchanged.
 */
package br.ufsc.bridge.pec.backend.module.auditoria.model;

/**
 * The action an audit text tells of; the description opens the text ("Cadastro de ...").
 */
public enum AuditoriaTipoAcao {

    CREATE("Cadastro"),
    UPDATE("Edição"),
    REMOVE("Exclusão"),
    READ("Visualização"),
    ACTIVATION("Ativação"),
    SEARCH("Busca"),
    PRINT("Impressão"),
    EXPORT_CSV("Exportação CSV");

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final String description;

    AuditoriaTipoAcao(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
