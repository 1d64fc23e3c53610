/*
 * Makes sure a transmission node exists and is active for the state centralizer of a UF
 * abbreviation. The sigla is resolved to the enum, and a node whose hostname contains the enum's
 * comparison URL is searched for. If none exists, a new active node is created with the enum's
 * name and URL. A found inactive node is reactivated, and an active one is left as is.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.enums.CentralizadoresEstaduaisEnum;
import br.ufsc.bridge.pec.model.transmissao.Node;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;

import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class InsertCentralizadorEstadualCommand {
    private final DAO dao;

    public void execute(String siglaUf) {
        CentralizadoresEstaduaisEnum centralizador = CentralizadoresEstaduaisEnum.getBySigla(siglaUf);

        Node node = verificaJaTemCentralizadorEstadual(centralizador);

        // An unknown sigla yields a null centralizer, so the lookup also returns null and nothing
        // is written.
        if (Objects.isNull(node)) {
            if (centralizador != null) {
                Node nodo = new Node();
                nodo.setAtivo(true);
                nodo.setName(centralizador.getNomeNodo());
                nodo.setHostname(centralizador.getUrl());

                dao.persist(nodo);
            }
        } else if (Boolean.FALSE.equals(node.getAtivo())) {
            node.setAtivo(true);
            dao.persist(node);
        }
    }

    private Node verificaJaTemCentralizadorEstadual(CentralizadoresEstaduaisEnum centralizador) {
        if (centralizador != null) {
            // The match is a substring LIKE on hostname. Ordering by ativo descending makes
            // fetchFirst return an active node before an inactive one when several match.
            return dao.queryFactory().query()
                .from(QNode.node)
                .select(QNode.node)
                .where(QNode.node.hostname.like("%" + centralizador.getUlrToCompare() + "%"))
                .orderBy(QNode.node.ativo.desc())
                .fetchFirst();
        }
        return null;
    }
}
