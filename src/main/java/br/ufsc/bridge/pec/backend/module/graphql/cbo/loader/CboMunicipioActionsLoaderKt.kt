package br.ufsc.bridge.pec.backend.module.graphql.cbo.loader
