/*
 * Lists every active node, together with that node's transport record for one lote when there is
 * one. The left join keeps nodes that have no record for the lote, and their id, status and send
 * date come back null.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.command;

import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.LoteNodoEnvioDto;
import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.MLoteNodoEnvioDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporteNodo;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;
import br.ufsc.bridge.querydsl.selection.Select;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class NodosLoteEnvioQuery {

    private final DAO dao;

    public List<LoteNodoEnvioDto> execute(Long idLote) {
        Select<LoteNodoEnvioDto> select = new Select<>(LoteNodoEnvioDto.class);
        select.as(QLoteTransporteNodo.loteTransporteNodo.id, MLoteNodoEnvioDto.meta.id);
        select.as(QLoteTransporteNodo.loteTransporteNodo.situacaoLoteTransporte().id, MLoteNodoEnvioDto.meta.statusEnvioId);
        select.as(QNode.node.name, MLoteNodoEnvioDto.meta.nodeNome);
        select.as(QLoteTransporteNodo.loteTransporteNodo.dtUltimaTentativa, MLoteNodoEnvioDto.meta.dataEnvio);

        // The lote id sits in the join condition, not the where clause. Putting it in the where
        // clause would drop the active nodes that have no record for this lote.
        return dao.queryFactory() //
                .select(select) //
                .from(QNode.node) //
                .leftJoin(QLoteTransporteNodo.loteTransporteNodo) //
                .on(QLoteTransporteNodo.loteTransporteNodo.loteTransporte().id.eq(idLote) //
                        .and(QLoteTransporteNodo.loteTransporteNodo.nodoDestino().id.eq(QNode.node.id))) //
                .where(QNode.node.ativo.eq(true)) //
                .orderBy(QLoteTransporteNodo.loteTransporteNodo.dtUltimaTentativa.desc()) //
                .fetch();
    }
}
