/*
 * Looks up the lotações whose codigoUnico is among the given keys, filtered with splitIn, and
 * returns each codigoUnico mapped to that row's atualizaPerfil flag.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class AtualizaPerfilByCodigoUnicoQuery {

    private final DAO dao;

    public Map<String, Boolean> execute(Set<String> keys) {
        // A key with no matching row is simply absent from the map. Two rows sharing a codigoUnico
        // would make Collectors.toMap throw IllegalStateException.
        return dao.queryFactory().selectFrom(QLotacao.lotacao)
                .where(QLotacao.lotacao.codigoUnico.splitIn(keys))
                .fetch().stream()
                .collect(Collectors.toMap(Lotacao::getCodigoUnico, Lotacao::getAtualizaPerfil));
    }
}
