/*
 * Reports whether a locality has at least one active municipal administrator, by counting rows
 * that match localidadeId with ativo true and testing count > 0.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.q4.QAdministradorMunicipal;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class MunicipioResponsavelAtivoExists {
    private final DAO dao;

    public boolean execute(Long localidadeId) {
        long count = dao.queryFactory().selectFrom(QAdministradorMunicipal.administradorMunicipal)
                .where(QAdministradorMunicipal.administradorMunicipal.localidade().id.eq(localidadeId))
                .where(QAdministradorMunicipal.administradorMunicipal.ativo.isTrue())
                .fetchCount();

        return count > 0;
    }
}
