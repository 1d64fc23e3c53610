/*
 * Finds the home-care entries of one citizen that have a given outcome. The query joins entry,
 * prontuario and cidadao so it can filter on the citizen id. It matches the entry's destino id
 * against the id of the given conduta.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AtencaoDomiciliarCidadaoLoadByCidadaoId {

    private final DAO dao;

    /**
     * conduta must not be null, because its id is read while the query is built. The list is empty
     * when the citizen has no entry with that outcome. It can hold several entries, since nothing
     * limits the result to one.
     */
    public List<AtencaoDomiciliarCidadao> execute(Long idCidadao, CondutaDesfechoDbEnum conduta) {
        return dao.queryFactory()
                .selectFrom(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao)
                .join(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.prontuario(), QProntuario.prontuario)
                .join(QProntuario.prontuario.cidadao(), QCidadao.cidadao)
                .where(QCidadao.cidadao.id.eq(idCidadao)
                        .and(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.destino().id.eq(conduta.getId())))
                .fetch();
    }

}
