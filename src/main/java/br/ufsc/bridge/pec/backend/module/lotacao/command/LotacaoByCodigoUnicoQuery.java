/*
 * Resolves a set of codigoUnico keys to lotação ids in one query filtered with splitIn, returning
 * each codigoUnico mapped to its id.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;
import br.ufsc.bridge.pec.model.papel.AtorPapel;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoByCodigoUnicoQuery {

    private final DAO dao;

    public Map<String, Long> execute(Set<String> keys) {
        // AtorPapel::getId compiles against Lotacao rows only because Lotacao is an AtorPapel, so
        // the value is the inherited id. Unmatched keys are absent, and a duplicated codigoUnico
        // makes toMap throw IllegalStateException.
        return dao.queryFactory().selectFrom(QLotacao.lotacao)
                .where(QLotacao.lotacao.codigoUnico.splitIn(keys))
                .fetch().stream()
                .collect(Collectors.toMap(Lotacao::getCodigoUnico, AtorPapel::getId));
    }
}
