/*
 * Evaluation status shared by the neuro evolution entities, which store the constant's name.
 */
package br.gov.bradebex.esus.model.res.neuro;

public enum NeuroStatusAvaliacaoDbEnum {
	NAO_AVALIADO;
}
