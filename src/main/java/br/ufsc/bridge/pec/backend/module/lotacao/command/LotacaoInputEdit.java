/*
 * Applies an edit to an existing lotação. It loads the lotação by id, updates the active state and
 * the atualizaPerfil flag, persists it, then recomputes its perfis through ComputePerfis.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.backend.module.acesso.command.ComputePerfis;
import br.ufsc.bridge.pec.backend.module.lotacao.model.AlterarLotacaoInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import java.time.Instant;
import java.util.HashSet;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoInputEdit {

    private final DAO dao;
    private final ComputePerfis computePerfis;

    public Lotacao execute(AlterarLotacaoInput input) {
        Lotacao lotacao = dao.safeFind(Lotacao.class, Long.valueOf(input.getId()));

        // A null ativo counts as active; only an explicit false deactivates.
        lotacao.setAtivo(!Boolean.FALSE.equals(input.getAtivo()));

        if (lotacao.getAtivo()) {
            lotacao.setDataDesativacao(null);
        } else {
            // Editing a lotação that is already inactive stamps a new deactivation time on every
            // edit.
            lotacao.setDataDesativacao(Instant.now());
        }

        // Null means false here, the opposite default from ativo.
        lotacao.setAtualizaPerfil(Boolean.TRUE.equals(input.getAtualizaPerfil()));

        dao.persist(lotacao);

        // getPerfis() must be non-null because the HashSet copy constructor rejects null.
        // Duplicate perfis collapse into one.
        computePerfis.execute(new HashSet<>(input.getPerfis()), lotacao.getId());

        return lotacao;
    }
}
