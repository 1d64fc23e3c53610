/*
 * Builds audit event details for saving reminders: a fresh builder gets the label "Registro de
 * lembretes", and the given reminder list is then passed to its ifNotNullNorEmpty step.
 */
package br.ufsc.bridge.pec.backend.module.lembrete.auditor;

import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoFieldListBuilder;
import br.ufsc.bridge.pec.backend.module.lembrete.model.LembreteSaveInput;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class LembretesAuditor {

    public DetalhesAuditoriaEventoFieldListBuilder getFieldListBuilder(List<LembreteSaveInput> lembretes) {
        return new DetalhesAuditoriaEventoFieldListBuilder()
                .add("Registro de lembretes")
                .ifNotNullNorEmpty(lembretes);
    }

}
